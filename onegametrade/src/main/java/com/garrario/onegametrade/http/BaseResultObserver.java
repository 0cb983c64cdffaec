/*
 * Adapts RxJava request callbacks into two screen-level hooks, onSucceedListener and
 * onErrorListener, and drives an optional loading popup. onSubscribe keeps the Disposable and
 * shows the popup. onNext screens out "no_login" replies by clearing the stored user and posting a
 * logout event on the "login" LiveDataBus channel, handing every other reply to onSucceedListener.
 * onError reports a readable message, hides the popup and disposes, while onComplete disposes and
 * hides the popup through onCompleteListener.
 */
package com.garrario.onegametrade.http;

import android.content.Context;

import com.garrario.library.utils.ILog;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.event.LiveDataBus;
import com.garrario.onegametrade.event.LoginEvent;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseResultObserver<T extends BaseResult> implements Observer<T> {

    private Context mContext;
    private Disposable disposable;
    private LoadingPopupView loadingPopupView;

    public BaseResultObserver(Context context) {
        mContext = context;
    }


    /**
     * The popup exists only when hasLoading is true. With the one-argument constructor,
     * showLoading and hideLoading do nothing.
     */
    public BaseResultObserver(Context context, boolean hasLoading){
        mContext = context;
        if (hasLoading) {
            loadingPopupView = new XPopup.Builder(context)
                    .dismissOnBackPressed(false) //点击返回键不隐藏
                    .hasShadowBg(false) //透明背景
                    .asLoading(context.getString(R.string.loading_view));
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        onSubscribeListener();
    }


    /**
     * 受理时UI相关处理
     */
    public void onSubscribeListener(){
        showLoading();
    }

    /**
     * 成功执行
     */
    public abstract void onSucceedListener(T t);

    /**
     * 创建或发送时异常处理
     */
    public abstract void onErrorListener(String err);

    /**
     * 完成后UI相关处理
     */
    public void onCompleteListener(){
        hideLoading();
    }


    @Override
    public void onNext(T t) {
        // A null context makes onNext and onError silent, so neither listener runs. A "no_login"
        // reply skips onSucceedListener, so the caller gets no callback at all for it.
        if (mContext != null) {
            if ("no_login".equals(t.getState())){
                MMkvUtils.saveUserInfo(null);
                LiveDataBus.get().getChannel("login").setValue(new LoginEvent(LoginEvent.LOGOUT, false));
                ILog.d("resultObserver","is logout");
            }else{
                onSucceedListener(t);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mContext != null) {
            onError(e, true);
        }
    }

    /**
     * With report false the listener is skipped, but the popup is still hidden and the
     * subscription disposed. onCompleteListener is not called on this path.
     */
    public void onError(Throwable e, boolean report) {
        System.out.println("报错：" + e.getMessage());
        if (report) {
            onErrorListener(getErrForException(e));
        }
        hideLoading();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onComplete() {
        if (disposable != null) {
            disposable.dispose();
        }
        onCompleteListener();
    }


    public void showLoadingDialog(String loadingMessage){

    }

    public void showLoading(){
        if (loadingPopupView!=null) {
            loadingPopupView.show();
        }
    }

    public void hideLoading(){
        if (loadingPopupView==null){
            return;
        }
        if (loadingPopupView.isShow()) {
            loadingPopupView.dismiss();
        }
    }

    public void onOtherOperationrListener(){}

    private String getErrForException(Throwable e) {
        String msg = e.getMessage();
        // Only the DNS failure text is replaced by a string resource. Any other message passes
        // through unchanged, and a null message reaches onErrorListener as null.
        if (msg != null && msg.contains("No address associated with hostname")) {
            msg = mContext.getResources().getString(R.string.http_err_test1);
        }
        return msg;
    }


}

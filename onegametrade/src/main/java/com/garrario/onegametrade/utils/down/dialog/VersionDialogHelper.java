/*
 * Checks a VersionVo against the installed version code and, if newer, shows an update prompt,
 * then fetches download details and downloads the APK with a progress dialog. An install is
 * attempted only when the file's MD5 matches the server value, or the server sends no MD5.
 * Non-forced prompts are throttled to once per 24 hours through a timestamp in MMkvUtils; forced
 * ones always show. The chain runs showVersion, then showVersionDialog, then showDownloadDialog,
 * which requests VersionData, then showDialog and downloadApk. The download dialog and its views
 * are created once and reused.
 */
package com.garrario.onegametrade.utils.down.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garrario.library.utils.AppUtils;
import com.garrario.library.utils.ILog;
import com.garrario.library.utils.ResCompat;
import com.garrario.library.utils.ToastUtils;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.http.ApiService;
import com.garrario.onegametrade.http.BaseResult;
import com.garrario.onegametrade.http.BaseResultObserver;
import com.garrario.onegametrade.http.HttpHelp;
import com.garrario.onegametrade.utils.DpUtils;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.garrario.onegametrade.utils.down.core.DownloadListener;
import com.garrario.onegametrade.utils.down.core.DownloadUtil;
import com.garrario.onegametrade.utils.down.core.InputParameter;
import com.garrario.onegametrade.utils.down.dialog.bean.VersionData;
import com.garrario.onegametrade.utils.down.dialog.bean.VersionVo;
import com.garrario.onegametrade.utils.sdcard.SdCardManager;
import com.garrario.onegametrade.view.dlg.CustomDialog;
import com.garrario.onegametrade.view.numberprogressbar.NumberProgressBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.ScreenUtils;

public class VersionDialogHelper {

    /**
     * Holds a key string that nothing in this class reads.
     */
    private String SP_VERSION = "SP_VERSION";
    private String TIME_VERSION = "TIME_VERSION";
    /**
     * Throttle window: 24*60*60*1000 = 86,400,000 ms, one day.
     */
    private long versionLimitTime = 24 * 60 * 60 * 1000;

    private FragmentActivity mContext;
    private OnVersionListener onVersionListener;

    public VersionDialogHelper(FragmentActivity context) {
        this.mContext = context;
    }

    public VersionDialogHelper(FragmentActivity context, OnVersionListener onVersionListener) {
        this.mContext = context;
        this.onVersionListener = onVersionListener;
    }

    public void showVersion(VersionVo dataBean) {
        showVersion(false, dataBean);
    }

    /**
     * isClickable marks a check the user started. It bypasses the 24-hour throttle, makes the
     * prompt cancelable, and shows a toast when no update exists.
     */
    public void showVersion(boolean isClickable, VersionVo dataBean) {
        if (dataBean == null) {
            return;
        }
        int versionCode = dataBean.getVercode();

        int isforce = dataBean.getIsforce();
        if (versionCode > AppUtils.getAppInfo(mContext).getVersionCode()) {
            try {
                // An isforce value of 1 means a forced update, shown regardless of time or
                // trigger.
                if (isforce == 1) {//强制更新
                    showVersionDialog(isClickable, dataBean);
                }else {
                    // Decodes to 0 if never stored, so the first non-forced check always passes
                    // the elapsed-time test.
                    long preTime= MMkvUtils.decodeLong(TIME_VERSION);
                    if(isClickable||(System.currentTimeMillis()-preTime>versionLimitTime)){
                        showVersionDialog(isClickable, dataBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (isClickable) {
                ToastUtils.show("已是最新版本");
            }
        }
    }

    /**
     * The cancel button is hidden for forced updates. Cancelability follows isClickable, so an
     * automatic prompt can only be closed through its buttons.
     */
    private void showVersionDialog(boolean isClickable, VersionVo dataBean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_update, null);
        CustomDialog alertDialog = new CustomDialog(mContext, view, ScreenUtils.getScreenSize(mContext)[0], ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        TextView updateContent = alertDialog.findViewById(R.id.tv_update_message);
        TextView btn_exit = alertDialog.findViewById(R.id.btn_cancel);
         TextView enterBtn = alertDialog.findViewById(R.id.btn_update);
        btn_exit.setOnClickListener(v -> {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });
        btn_exit.setVisibility(dataBean.getIsforce() == 1 ? View.GONE : View.VISIBLE);
         enterBtn.setOnClickListener(v -> showDownloadDialog(dataBean));
        alertDialog.setCanceledOnTouchOutside(isClickable);
        alertDialog.setCancelable(isClickable);

        //设置消息的显示内容
        updateContent.setText(dataBean.getUpdateContent());
        alertDialog.show();
        // The time is recorded after show, which starts the 24-hour window used by showVersion.
        MMkvUtils.encode(TIME_VERSION, System.currentTimeMillis());
    }

    CustomDialog downloadDialog;

    /**
     * appdirjson is split at "?": the first part plus "/" becomes the base URL for HttpHelp, and
     * "?" plus the second part is passed to upApp. For "base?x=1", the request goes to "base/"
     * with "?x=1". Anything after a second "?" is not used.
     */
    private void showDownloadDialog(VersionVo dataBean) {

        if (TextUtils.isEmpty(dataBean.appdirjson)) {
            ToastUtils.show("获取更新地址失败");
            return;
        }
        String[] urls = dataBean.appdirjson.split("\\?");

        if (urls.length < 2) {
            ToastUtils.show("获取更新地址失败");
            return;
        }
        HttpHelp.getInstance(urls[0] + "/")
                .create(ApiService.class)
                .upApp("?" + urls[1])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultObserver<BaseResult<VersionData>>(mContext) {
                    @Override
                    public void onSucceedListener(BaseResult<VersionData> data) {
                        // A response with isOk() false shows the server's message, and no download
                        // starts.
                        if (data.isOk()) {
                            showDialog(dataBean, data.getData());
                        } else {
                            ToastUtils.show(data.getMsg());
                        }
                    }

                    @Override
                    public void onErrorListener(String e) {
                        ToastUtils.show(e);
                    }
                });
    }

    private void showDialog(VersionVo dataBean, VersionData version) {
        // The name encodes version code and force flag, for example app name "_v12_1", so each
        // version has its own file.
        String fileName = ResCompat.getString(R.string.app_name) + "_v" + dataBean.getVercode() + "_" + dataBean.getIsforce();
        File apkFile = new File(SdCardManager.getInstance().getDownloadApkDir().getPath(), fileName);
        // A file already on disk is installed directly only if the server MD5 is non-empty and
        // matches case-insensitively. Otherwise it is downloaded again.
        if (apkFile.exists() && !TextUtils.isEmpty(version.apk_filemd5) && version.apk_filemd5
                .equalsIgnoreCase(MD5Utils.encode(apkFile))) {
            AppUtils.install(mContext, apkFile);
            return;
        }
        // Built once per helper, so the force flag that sets non-cancelable is taken from the
        // first call only.
        if (downloadDialog == null) {
            downloadDialog = new CustomDialog(mContext, LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.layout_dialog_download, null), ScreenUtils
                    .getScreenSize(mContext)[0] - DpUtils.dip2px(mContext,
                    40), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            downloadDialog.setCanceledOnTouchOutside(false);
            if (dataBean.getIsforce() == 1) {
                downloadDialog.setCancelable(false);
            }

            mTvTitle = downloadDialog.findViewById(R.id.tv_title);
            mCount = downloadDialog.findViewById(R.id.count);
            mTextSize = downloadDialog.findViewById(R.id.text_size);
            mTvNetSpeed = downloadDialog.findViewById(R.id.tvNetSpeed);
            mProgress = downloadDialog.findViewById(R.id.progress);
            mCancel = downloadDialog.findViewById(R.id.cancel);
            // Cancelling stops the shared DownloadUtil transfer, closes the dialog and notifies
            // the listener.
            mCancel.setOnClickListener(v -> {
                DownloadUtil.getInstance().cancel();
                downloadDialog.dismiss();
                if (onVersionListener != null) {
                    onVersionListener.onCancel();
                }
            });
        }
        // Resets the size label on each show, since the dialog may be reused from an earlier
        // download.
        mTextSize.setText("已完成：0.00M/0.00M");
        downloadDialog.show();

        downloadApk(dataBean, version);

        if (disposable != null) {
            disposable.dispose();
        }

    }

    private NumberProgressBar mProgress;
    private Button mCancel;

    private TextView mTvTitle;
    private TextView mCount;
    private TextView mTextSize;
    private TextView mTvNetSpeed;

    private Disposable disposable;


    /**
     * Rebuilds the same file name as showDialog so the MD5 shortcut there finds this download.
     */
    private void downloadApk(VersionVo dataBean, VersionData version) {
        String fileName = ResCompat.getString(R.string.app_name) + "_v" + dataBean.getVercode() + "_" + dataBean.getIsforce();

        // Splits at the first "com" only. For "X.com/Y" the base becomes "X.com" and the path
        // "/Y". A URL without "com" yields one part and aborts with a toast.
        String[] urls = version.apk_httpurl.split("com", 2);
        if (urls.length < 2) {
            ToastUtils.show("获取更新地址失败");
            return;
        }

        InputParameter.Builder builder = new InputParameter.Builder(
                urls[0] + "com", urls[1], SdCardManager.getInstance().getDownloadApkDir().getPath() + File.separator + fileName)
                .setCallbackOnUiThread(true);

        DownloadUtil.getInstance().downloadFile(
                builder.build(),
                new DownloadListener() {

                    @Override
                    public void onFinish(File file) {
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
                        if (file.exists()) {
                            // A non-empty server MD5 that differs from the file's hash deletes the
                            // file and stops before install. An empty MD5 skips the check.
                            if (!TextUtils.isEmpty(version.apk_filemd5) && !version.apk_filemd5
                                    .equalsIgnoreCase(MD5Utils.encode(file))) {
                                file.delete();
                                ToastUtils.show("安装包校验失败");
                                return;
                            }
                            AppUtils.install(mContext, file);
                        }
                    }

                    @Override
                    public void onProgress(int progress, long done, long total) {
                        // Replaces the initial "M" label with raw done/total values, and the bar
                        // is scaled to 0-100 on every update.
                        mTextSize.setText(done + "kb/" + total + "kb");
                        mProgress.setMax(100);
                        mProgress.setProgress(progress);
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        ILog.d("DownloadUtil", errMsg);
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
                        ToastUtils.show("下载失败，请重试");
                    }
                }
        );
    }


    /**
     * Turns the query part of a URL into a key/value map. For "a?k=v&x" this gives {k=v}, because
     * pairs without "=" are skipped. A URL with no "?" yields an empty map.
     */
    private Map<String, String> createData(String url) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return map;
        }

        String[] parts = url.split("\\?");
        if (parts.length < 2) {
            return map;
        }
        parts = parts[1].split("&");
        for (String s : parts) {
            String[] pair = s.split("=");
            if (pair.length < 2) {
                continue;
            }
            map.put(pair[0], pair[1]);
        }
        return map;
    }

}

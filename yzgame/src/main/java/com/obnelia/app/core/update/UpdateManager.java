/*
 * Runs an in-app update. checkUpdate compares the server's version code with the installed one and
 * shows a prompt, limited to about once a day through a time kept in preferences. Tapping update
 * fetches download info from vo.appdirjson. showDownloadDialog then either installs a cached APK
 * whose MD5 matches, or opens a progress dialog while startDownload fetches the file with OkGo.
 * The finished file is checked against the server MD5 before installing.
 */
package com.obnelia.app.core.update;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.obnelia.app.network.request.ApiClient;
import com.obnelia.app.core.data.model.version.VersionData;
import com.obnelia.app.core.data.model.version.VersionVo;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.core.log.AppUtils;
import com.obnelia.app.core.log.Md5Utils;
import com.obnelia.app.core.log.device.AppInfo;
import com.obnelia.app.core.log.device.DensityUtils;
import com.obnelia.app.core.log.device.DialogUtils;
import com.obnelia.app.core.view.loading.PopupDialog;
import com.obnelia.app.crash.NetErrorReporter;
import com.obnelia.app.network.request.BaseMessage;
import com.obnelia.app.utils.resource.ColorUtils;
import com.obnelia.app.utils.file.FileUtils;
import com.obnelia.app.utils.prefs.SharedPrefs;
import com.obnelia.app.widget.numberprogressbar.NumberProgressBar;
import com.obnelia.yzgame.R;

import java.io.File;

/**
 * 更新工具类
 */
public class UpdateManager {
    /**
     * Created on the first download and reused afterwards, so its views and listeners are set up
     * only once.
     */
    PopupDialog downloadDialog;
    private FragmentActivity activity;
    private TextView countView, sizeView, speedView;
    private String versionPrefsName = "SP_VERSION";
    private String checkTimeKey = "TIME_VERSION";
    private Disposable disposable;
    private SharedPrefs prefs;
    /**
     * 默认更新间隔
     */
    private long checkIntervalMillis = 24 * 60 * 60 * 1000;
    private NumberProgressBar progressBar;
    private Button cancelButton;
    private UpdateCancelListener cancelListener;


    public UpdateManager(FragmentActivity activity) {
        this.activity = activity;
        prefs = new SharedPrefs(versionPrefsName);
    }

    /**
     * 更新提示选择框
     *
     * @param cancelAble 是否可以点击外部取消
     * @param data       数据
     */
    private void showUpdateDialog(boolean cancelAble, final VersionVo data) {
        final PopupDialog dialog = new PopupDialog(activity, LayoutInflater.from(activity).inflate(R.layout.layout_dialog_update, null),
                DialogUtils.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        final TextView message = dialog.findViewById(R.id.tv_update_message);
        final TextView cancel = dialog.findViewById(R.id.btn_cancel);
        final TextView update = dialog.findViewById(R.id.btn_update);
        cancel.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        // A forced update (isforce 1) hides the cancel button. The dialog can then close only by
        // back or an outside touch, and only when cancelAble is true.
        cancel.setVisibility(data.getIsforce() == 1 ? View.GONE : View.VISIBLE);
        // The prompt stays open after the tap, and each tap starts a new fetch.
        update.setOnClickListener(v -> fetchDownloadInfo(data));
        dialog.setCanceledOnTouchOutside(cancelAble);
        dialog.setCancelable(cancelAble);
        message.setText(data.getUpdateContent());
        dialog.show();
        // checkUpdate's one-day limit reads this timestamp, and it is written for forced and
        // manual prompts too.
        prefs.putLong(checkTimeKey, System.currentTimeMillis());
    }


    /**
     * 检查更新
     *
     * @param result
     */
    public void checkUpdate(VersionVo result) {
        // An automatic check: it is not manual, so the daily limit applies and no toast appears
        // when the app is already current.
        checkUpdate(false, result);
    }

    /**
     * 检查更新
     *
     * @param manual: 是否手动
     * @param result：应用信息
     */
    public void checkUpdate(boolean manual, final VersionVo result) {
        // A null result is ignored without any message, even for a manual check.
        if (result == null) {
            return;
        }
        int newCode = result.getVercode();
        int forceUpdate = result.getIsforce();
        // Only a strictly higher version code leads to a prompt; an equal or lower code counts as
        // up to date.
        if (newCode > AppInfo.from(activity).getVersionCode()) {
            try {
                //强制更新
                if (forceUpdate == 1) {
                    // A forced update ignores the daily limit and prompts on every check.
                    showUpdateDialog(manual, result);
                } else {
                    // For example, a prompt shown 25 hours ago gives about 90,000,000 ms, which is
                    // above 86,400,000, so the prompt appears. At 23 hours it stays hidden unless
                    // the check is manual.
                    long lastCheckTime = prefs.getLong(checkTimeKey);
                    //间隔一天左右进行检查
                    if (manual || System.currentTimeMillis() - lastCheckTime > checkIntervalMillis) {
                        showUpdateDialog(manual, result);
                    }
                }
            } catch (Exception e) {
                // An exception while building or showing the dialog is printed and swallowed, so
                // the user sees no prompt.
                e.printStackTrace();
            }

        } else {
            // Only a manual check tells the user that no newer version exists.
            if (manual) {
                ToastUtils.showNormal("已是最新版本");
            }
        }
    }


    /**
     * Same as the single-argument constructor, plus a listener that runs when the download
     * dialog's cancel button is pressed.
     */
    public UpdateManager(FragmentActivity activity, UpdateCancelListener listener) {
        this.activity = activity;
        this.cancelListener = listener;
        prefs = new SharedPrefs(versionPrefsName);
    }


    private void fetchDownloadInfo(VersionVo vo) {
        ApiClient apiClient = new ApiClient();
        // Without an info URL there is nothing to request, so the user sees an error and the
        // method stops.
        if (TextUtils.isEmpty(vo.appdirjson)) {
            ToastUtils.showError("获取更新地址失败");
            return;
        }
        // The subscription is kept so that showDownloadDialog can dispose of it. Request errors go
        // to NetErrorReporter instead of a toast.
        disposable = apiClient.request(new TypeToken<BaseMessage<VersionData>>() {
                }, vo.appdirjson, null
        ).subscribe(baseMessage -> {
            // A successful reply with data opens the download dialog. Otherwise the server's
            // message is shown, with a fallback text when that message is empty.
            if (baseMessage.isSuccess() && baseMessage.data != null) {
                showDownloadDialog(vo, baseMessage.data);
            } else {
                if (TextUtils.isEmpty(baseMessage.message)) {
                    baseMessage.message = "服务异常！";
                }
                ToastUtils.showError(baseMessage.message);
            }
        }, NetErrorReporter::reportNetError);
    }


    private void showDownloadDialog(VersionVo vo, VersionData versionData) {
        // The cache name combines the app name, the version code and the force flag, such as
        // "_v12_0" after the app name. startDownload builds the same name, so an earlier download
        // is found here.
        String fileName = ColorUtils.getString(R.string.app_name) + "_v" + vo.getVercode() + "_" + vo.getIsforce();
        File file = new File(FileUtils.getInstance().getDownloadDir().getPath(), fileName);
        // An existing file is installed at once only when the server gives an MD5 that matches it,
        // ignoring case. With no MD5 or a mismatch, the file is downloaded again under the same
        // name.
        if (file.exists()) {
            if (!TextUtils.isEmpty(versionData.apk_filemd5)) {
                if (versionData.apk_filemd5.equalsIgnoreCase(Md5Utils.getFileMd5(file))) {
                    AppUtils.installApk(activity, file);
                    return;
                }
            }
        }
        // Later calls reuse this dialog, so its cancelable setting comes from the first VersionVo
        // it was built with.
        if (downloadDialog == null) {
            downloadDialog = new PopupDialog(activity, LayoutInflater.from(activity).inflate(R.layout.layout_dialog_download, null),
                    DialogUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity, 40.0F), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            downloadDialog.setCanceledOnTouchOutside(false);
            // A forced update also blocks the back button; an outside touch is already disabled
            // for every update.
            if (vo.getIsforce() == 1) {
                downloadDialog.setCancelable(false);
            }
            final TextView title = downloadDialog.findViewById(R.id.tv_title);
            countView = downloadDialog.findViewById(R.id.count);
            sizeView = downloadDialog.findViewById(R.id.text_size);
            speedView = downloadDialog.findViewById(R.id.tvNetSpeed);
            progressBar = downloadDialog.findViewById(R.id.progress);
            cancelButton = downloadDialog.findViewById(R.id.cancel);
            cancelButton.setOnClickListener(v -> {
                // Cancels every OkGo request tagged with this manager, which stops startDownload's
                // request.
                OkGo.getInstance().cancelTag(UpdateManager.this);
                downloadDialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            });

        }
        // Resets the size text before each show, because the dialog may be reused from an earlier
        // download.
        sizeView.setText("已完成：0.00M/0.00M");
        downloadDialog.show();
        startDownload(vo, versionData);
        // The info request's result has been used, so its subscription is disposed here.
        if (disposable != null) {
            disposable.dispose();
        }
    }


    /**
     * 下载
     */
    private void startDownload(VersionVo vo, VersionData versionData) {
        String fileName = ColorUtils.getString(R.string.app_name) + "_v" + vo.getVercode() + "_" + vo.getIsforce();
        // The tag lets the cancel button's cancelTag call find this request.
        OkGo.<File>get(versionData.apk_httpurl)
                .tag(this)
                .execute(new FileCallback(FileUtils.getInstance().getDownloadDir().getPath(), fileName) {
                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        String currentSize = Formatter.formatFileSize(activity, progress.currentSize);
                        String totalSize = Formatter.formatFileSize(activity, progress.totalSize);
                        sizeView.setText(currentSize + "/" + totalSize);
                        String speed = Formatter.formatFileSize(activity, progress.speed);
                        speedView.setText(speed + "/S");
                        progressBar.setMax(100);
                        // fraction runs from 0 to 1, and the int cast truncates, so 0.375 becomes
                        // 37 on a bar whose max is 100.
                        progressBar.setProgress((int) (progress.fraction * 100));
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // The error toast appears only while the dialog is still showing, so a
                        // failure after the dialog was dismissed shows nothing.
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                            ToastUtils.showError("下载失败");
                        }
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        countView.setText("正在下载...");
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        // The progress dialog closes before the file check, so a failed check is
                        // reported by the toast alone.
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
                        File file = response.body();
                        if (file.exists()) {
                            // If the server gives an MD5 that does not match, the download is
                            // deleted and not installed. With no MD5 given, the file is installed
                            // without a check.
                            if (!TextUtils.isEmpty(versionData.apk_filemd5)
                                    && !versionData.apk_filemd5.equalsIgnoreCase(Md5Utils.getFileMd5(file))) {
                                file.delete();
                                ToastUtils.showError("安装包校验失败");
                                return;
                            }
                            // 安装
                            AppUtils.installApk(activity, file);
                        }
                    }
                });
    }
}

/*
 * Drives the settings screen. It binds the layout's rows, shows the account rows only to a
 * logged-in user, and opens the matching screen or dialog when a row is tapped. init does all the
 * binding and wiring. It runs from initView and runs again whenever a child screen returns a
 * result, so the nickname, the masked phone and the cache size are read again each time. Measuring
 * and clearing the cache both work on the Glide cache directory, while logout goes through
 * UserManager and the update check goes through VersionRequest.
 */
package com.obnelia.app.core.view.user;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.data.model.version.VersionVo;
import com.obnelia.app.core.log.AppUtils;
import com.obnelia.app.core.log.ToastUtils;
import com.obnelia.app.core.update.UpdateManager;
import com.obnelia.app.core.view.kefu.FeedBackFragment;
import com.obnelia.app.core.view.login.BindPhoneFragment;
import com.obnelia.app.glide.GlideModuleConfig;
import com.obnelia.app.network.request.VersionRequest;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.utils.cache.CacheUtils;
import com.obnelia.yzgame.R;

import java.io.File;

public class UserSettingFragment extends BaseFragment {

    /**
     * Request codes passed to startForResult; onFragmentResult handles either one the same way.
     */
    private static final int REQUEST_CODE_BIND_PHONE = 2001;
    private static final int REQUEST_CODE_CERTIFICATION = 2002;

    private View user_info, real_block, phone_block, kefu_block, reback_block, about_block, clear_block;
    private TextView btn_logout;
    private TextView nickName, phone, cache;
    private TextView phone2;
    private TextView version;
    private View update_block;

    private View register, privacy;

    /**
     * Asks for confirmation before deleting the Glide cache directory. After "是", the success
     * toast and the new size label appear only when CacheUtils.deleteDir reports success.
     * Otherwise the dialog closes with no feedback.
     */
    private void clearCache() {
        new AlertDialog.Builder(_mActivity).setTitle("提示").setMessage("是否清除缓存").setPositiveButton("是", (dialog, which) -> {
            dialog.dismiss();
            if (CacheUtils.deleteDir(GlideModuleConfig.getCacheDir(_mActivity))) {
                ToastUtils.showWarning("清理缓存成功");
                cache.setText(getCacheSize());
            }
        }).setNegativeButton("否", (dialog, which) -> {
            dialog.dismiss();
        }).create().show();
    }

    /**
     * 获取缓存大小
     */
    private String getCacheSize() {
        // Any exception while finding or measuring the directory is printed and turned into "0K",
        // so the cache label always gets some text.
        try {
            File cacheFile = GlideModuleConfig.getCacheDir(_mActivity);
            return CacheUtils.getFormatSize(CacheUtils.getFolderSize(cacheFile));
        } catch (Exception e) {
            e.printStackTrace();
            return "0K";
        }
    }


    private void init() {
        showSuccess();
        user_info = findViewById(R.id.user_info);
        real_block = findViewById(R.id.real_block);
        phone_block = findViewById(R.id.phone_block);
        kefu_block = findViewById(R.id.kefu_block);
        reback_block = findViewById(R.id.reback_block);
        clear_block = findViewById(R.id.clear_block);
        about_block = findViewById(R.id.about_block);
        update_block = findViewById(R.id.update_block);
        nickName = findViewById(R.id.nick_name);
        phone = findViewById(R.id.phone);
        phone2 = findViewById(R.id.phone2);
        cache = findViewById(R.id.cache_data);
        btn_logout = findViewById(R.id.btn_logout);
        version = findViewById(R.id.version);
        register = findViewById(R.id.register_block);
        privacy = findViewById(R.id.privacy_block);

        initActionBackBarAndTitle("设置");

        // user_info 已登录情况下 显示
        if (UserManager.getInstance().isLogin()) {
            nickName.setText(UserManager.getInstance().getUserInfo().username);
            phone.setText("手机：" + UserManager.getInstance().getUserInfo().hidePhone());
            phone2.setText(UserManager.getInstance().getUserInfo().hidePhone());
            user_info.setVisibility(View.VISIBLE);
            reback_block.setVisibility(View.VISIBLE);
            btn_logout.setVisibility(View.VISIBLE);

            real_block.setOnClickListener(v -> {
                // Passes the stored real name and ID card number into CertificationFragment and
                // waits for its result, so that this screen can refresh afterwards.
                startForResult(CertificationFragment.newInstance(UserManager.getInstance().getUserInfo().getReal_name(), UserManager.getInstance().getUserInfo().getIdcard()), REQUEST_CODE_CERTIFICATION);
            });

            phone_block.setOnClickListener(v -> {
                startForResult(new BindPhoneFragment(), REQUEST_CODE_CERTIFICATION);
            });

            btn_logout.setOnClickListener(v -> {
                userLogout();
            });
        } else {
            user_info.setVisibility(View.GONE);
            reback_block.setVisibility(View.GONE);
            btn_logout.setVisibility(View.GONE);
        }

        // The cache size is measured on every init, so the label also updates when a child screen
        // returns.
        cache.setText(getCacheSize());

        kefu_block.setOnClickListener(v -> {
            goKefuCenter();
        });

        reback_block.setOnClickListener(v -> {
            startFragment(new FeedBackFragment());
        });

        clear_block.setOnClickListener(v -> {
            clearCache();
        });

        about_block.setOnClickListener(v -> {
            startFragment(new AboutFragment());
        });

        update_block.setOnClickListener(v -> {
            update();
        });

        // Shows the version name of the installed app, read through AppUtils.
        version.setText(AppUtils.getVersionName(_mActivity));

        register.setOnClickListener(v -> {
            goUserAgreement();
        });

        privacy.setOnClickListener(v -> {
            goPrivacyAgreement();
        });
    }

    /**
     * Fetches the latest version info and hands it to UpdateManager. A null result is ignored, an
     * error message is shown as an info toast, and onStart does nothing.
     */
    private void update() {
        new VersionRequest().getVersion(new VersionRequest.VersionCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(VersionVo versionVo) {
                if (versionVo != null) {
                    new UpdateManager(activity).checkUpdate(true, versionVo);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showInfo(msg);
            }
        });
    }

    /**
     * Logs out through UserManager only after the user confirms. It then pops this fragment, so
     * the logged-in settings do not stay on screen.
     */
    private void userLogout() {
        new AlertDialog.Builder(_mActivity).setTitle("提示").setMessage("是否退出登录").setPositiveButton("是", (dialog, which) -> {
            dialog.dismiss();
            UserManager.getInstance().logout();
            pop();
        }).setNegativeButton("否", (dialog, which) -> {
            dialog.dismiss();
        }).create().show();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        init();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BIND_PHONE || requestCode == REQUEST_CODE_CERTIFICATION) {
            setFragmentResult(RESULT_OK, null);
            init();
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_info;
    }
}

/*
 * Shows a rationale dialog for runtime permissions that are still denied, asks for them, reports
 * the outcome through a PermissionCallback, and then finishes itself. Callers go through a static
 * request method, which stores the permission list and the callback in static fields before
 * starting the screen; onCreate and every later step read those fields. Denied permissions that
 * are missing from a JSON list stored in MMKV under "permission" lead to a system request. When
 * every denied permission is already in that list, the dialog instead sends the user to the app
 * settings page and re-checks on return.
 */
package com.garrario.onegametrade.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.utils.permission.PermissionHelper;
import com.garrario.onegametrade.utils.permission.PermissionInterface;
import com.garrario.onegametrade.utils.permission.PermissionUtil;
import com.garrario.onegametrade.view.dlg.CustomDialog;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionActivity extends FragmentActivity {
    /**
     * The default set, which the two-argument request asks for.
     */
    private static final String[] DEFAULT_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };
    /**
     * Static, so each request sets the list its screen checks and asks for.
     */
    private static String[] permissions = DEFAULT_PERMISSIONS;
    /**
     * Created only in requestPermission, which must run before any permission result reaches
     * onRequestPermissionsResult.
     */
    private PermissionHelper permissionHelper;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Receives true when the permissions end up granted, and false when the request fails or the
     * user declines the dialog.
     */
    public interface PermissionCallback {
        void over(boolean status);
    }

    private static PermissionCallback callbackp;
    /** The callback of the request that started this screen. */
    private PermissionCallback ownCallback;

    public static void request(Context context, PermissionCallback callback) {
        PermissionActivity.permissions = DEFAULT_PERMISSIONS;
        PermissionActivity.callbackp = callback;
        Intent intent = new Intent(context, PermissionActivity.class);
        // NEW_TASK lets a Context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void request(Context context, String[] permissions, PermissionCallback callback) {
        // Replaces the static list until the next request; the two-argument form resets it to
        // DEFAULT_PERMISSIONS.
        PermissionActivity.permissions = permissions;
        PermissionActivity.callbackp = callback;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured before anything can finish this screen, for the comparison in onDestroy.
        ownCallback = callbackp;
        checkPermission();
    }

    private void checkPermission(){
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(this, permissions);
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            // Reads a JSON array of permission names from MMKV; Gson returns null for a missing
            // value, hence the fallback to an empty list.
            List<String> jsonList = new Gson().fromJson(MMKV.defaultMMKV().decodeString("permission"), new TypeToken<List<String>>(){}.getType());
            if (jsonList == null) {
                jsonList = new ArrayList<>();
            }
            List<String> list = new ArrayList<>();
            // Keeps the denied permissions that are not in the stored list; for example, denied
            // [READ_PHONE_STATE, READ_CALENDAR] with stored [READ_CALENDAR] gives
            // [READ_PHONE_STATE].
            for (int i = 0; i < deniedPermissions.length; i++) {
                if (!jsonList.contains(deniedPermissions[i])) {
                    list.add(deniedPermissions[i]);
                }
            }
            Log.d("isShowPermissionUi", "需要请求:" + new Gson().toJson(list));
            showTipDialog(list, deniedPermissions);
        }else {
            // Nothing is denied, so the callback, if set, gets true and the screen closes without
            // any dialog.
            if (callbackp != null) {
                callbackp.over(true);
            }
            finish();
        }
    }

    private void requestPermission(){
        permissionHelper = new PermissionHelper(this, new PermissionInterface() {
            @Override
            public int getPermissionsRequestCode() {
                // A fixed request code 0 for the single request this screen makes.
                return 0;
            }

            @Override
            public String[] getPermissions() {
                // Reads the static list, so it reflects the latest request.
                return permissions;
            }

            @Override
            public void requestPermissionsSuccess() {
                if (callbackp != null) {
                    callbackp.over(true);
                }
                finish();
            }

            @Override
            public void requestPermissionsFail() {
                if (callbackp != null) {
                    callbackp.over(false);
                }
                finish();
            }
        });
        permissionHelper.requestPermissions();
    }

    private void showTipDialog(List<String> list, String[] deniedPermissions){
        LayoutInflater lif = LayoutInflater.from(this);
        View dialogView = lif.inflate(R.layout.dlg_tip_permission, null);
        CustomDialog dialog = new CustomDialog(this, dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Neither back nor an outside touch closes the dialog, so the user must press one of its
        // two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        boolean isToSettings = false;
        List<String> showP = new ArrayList<>();
        // An empty list means every denied permission is in the stored list, so the dialog shows
        // all of them and the button opens the settings page instead of starting a new request.
        if (list == null || list.size() == 0) {
            isToSettings = true;
            showP.addAll(Arrays.asList(deniedPermissions));
        } else {
            showP.addAll(list);
        }


        // A row appears when any of its permissions is shown; the storage and calendar rows each
        // cover two permissions, and permissions outside these five show no row.
        for (String permission : showP) {
            if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                dialog.findViewById(R.id.lin_pers_file).setVisibility(View.VISIBLE);
            } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                dialog.findViewById(R.id.lin_pers_phone).setVisibility(View.VISIBLE);
            } else if (permission.equals(Manifest.permission.READ_CALENDAR) || permission.equals(Manifest.permission.WRITE_CALENDAR)) {
                dialog.findViewById(R.id.lin_pers_calendar).setVisibility(View.VISIBLE);
            }
        }


        TextView btn_confirm = dialog.findViewById(R.id.btn_confirm);
        if (isToSettings) {
            btn_confirm.setText(R.string.dlg_permission_tip_text9);
        }
        // A final copy is needed because the anonymous listener can only capture effectively final
        // locals.
        boolean finalIsToSett = isToSettings;
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalIsToSett) {
                    startAppSettings();
                } else {
                    requestPermission();
                }
                dialog.dismiss();

            }
        });
        // Declining reports false and closes the screen without asking for anything.
        dialog.findViewById(R.id.btn_unconfirm).setOnClickListener(v -> {
            if (callbackp != null) {
                callbackp.over(false);
            }
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        // Request code 1000 marks the return from settings that onActivityResult waits for.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // On return from settings the whole check runs again: if nothing is denied any more
            // the result is true, otherwise the dialog appears again.
            checkPermission();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static callback so a finished screen does not keep it and a later request
        // cannot fire a stale one; a newer request's callback is left in place.
        if (callbackp == ownCallback) {
            callbackp = null;
        }
    }
}

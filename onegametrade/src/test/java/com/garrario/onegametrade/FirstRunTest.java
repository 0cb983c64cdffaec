/*
 * Drives the app's start-up under Robolectric from the manifest's launcher intent through the
 * agreement dialog, the permission screen, the splash delay, genre selection and the home screen.
 * Each test starts with launch() and then steps through the screens in the order the app opens
 * them, advancing the main looper so posted work and the splash timer run. The tests check state
 * along the way in MMKV storage and on the server. Returning-user tests seed MMKV, granted
 * permissions and a login before launching.
 */
package com.garrario.onegametrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garrario.onegametrade.main.Mainactivity;
import com.garrario.onegametrade.main.PermissionActivity;
import com.garrario.onegametrade.main.SelecteGameTagActivity;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The first start as a new user, a declined agreement, and a returning user's start. */
public class FirstRunTest extends AppTest {

    /**
     * Granted up front in returningUser() so those starts do not depend on answering a permission
     * dialog.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /** The launcher activity of the manifest, started as the launcher does. */
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the launcher from the package manager, instead of naming a class, makes the
        // test follow whatever the manifest marks as launcher, and the same intent is handed on.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The splash screen's closing delay. */
    private static void waitSplash() {
        // Moves the main looper clock forward two seconds so the splash screen's delayed messages
        // run; idle() follows so work those messages queue also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle();
    }

    @Test
    public void newUserAgreesGrantsPicksGenresAndSeesHomeFeed() throws Exception {
        Activity splash = launch();
        // screen(splash) is the failure message, so a failed assertion prints what was visible.
        assertTrue(screen(splash), shows(splash, "《用户协议》"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));

        PermissionActivity permission = next(PermissionActivity.class);
        // The permission screen shows its own dialog first; confirming it makes the runtime
        // request that is read on the next line.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        ShadowActivity.PermissionsRequest asked = shadowOf(permission).getLastRequestedPermission();
        // Granting in the shadow application first makes later permission checks pass, and the
        // zero-filled result array equals PERMISSION_GRANTED for each requested permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        permission.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        idle();
        assertTrue(permission.isFinishing());

        // The genre screen opens, and the splash finishes, only after the splash delay.
        waitSplash();
        SelecteGameTagActivity tags = next(SelecteGameTagActivity.class);
        assertTrue(splash.isFinishing());
        clickRow(tags, "仙侠");
        click(tags, R.id.tv_complete);
        // The one picked row is stored as the genre id string "4".
        assertEquals("4", MMkvUtils.getGeners());

        Mainactivity main = next(Mainactivity.class);
        assertTrue(screen(main), shows(main, "满级仙尊号 坐骑全开"));
    }

    @Test
    public void decliningTheAgreementClosesTheApp() throws Exception {
        Activity splash = launch();
        // Cancelling finishes the splash without starting anything, and agreement_yes stays false,
        // so the agreement is not recorded.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(MMkvUtils.decodeBool("agreement_yes"));
    }

    /** A user who agreed, granted, picked genres and logged in on an earlier run. */
    private static void returningUser() throws Exception {
        // Together these let the start skip the agreement dialog and the genre screen, as the
        // tests below assert.
        MMkvUtils.encode("agreement_yes", true);
        MMkvUtils.saveSelecteGameTag();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        login();
    }

    @Test
    public void returningUserIsLoggedInAgainAndGoesStraightToMain() throws Exception {
        returningUser();
        Activity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // The permission screen still opens, and by then the stored user centre holds the login
        // mobile again, so the session was renewed at start.
        next(PermissionActivity.class);
        assertEquals("13800000001", MMkvUtils.getUserCenter().getMobile());
        waitSplash();
        Mainactivity main = next(Mainactivity.class);
        assertTrue(splash.isFinishing());
        click(main, R.id.tab_main_page_4);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // no login screen
    }

    @Test
    public void failedMarketInitIsAskedAgainOnTheNextStart() throws Exception {
        returningUser();
        // The first start's marketInit call fails, so isInit stays false; the second start asks
        // again and sets it.
        server.failNext("marketInit");
        launch();
        next(PermissionActivity.class);
        // Read straight from the default MMKV instance with a false default, so a missing key
        // counts as not initialised.
        assertFalse(MMKV.defaultMMKV().decodeBool("isInit", false));
        waitSplash();
        next(Mainactivity.class);
        launch();
        next(PermissionActivity.class);
        assertTrue(MMKV.defaultMMKV().decodeBool("isInit", false));
    }

    @Test
    public void startAgainWhileThePermissionScreenClosesStillGoesToMain() throws Exception {
        returningUser();
        launch();
        // Built by hand from its intent so the test keeps the controller and can destroy this
        // permission screen after a second start.
        ActivityController<PermissionActivity> first = Robolectric.buildActivity(PermissionActivity.class, nextIntent(PermissionActivity.class)).setup();
        idle();
        waitSplash();
        nextIntent(Mainactivity.class);
        Activity splash = launch();
        first.destroy(); // the first permission screen goes only now
        next(PermissionActivity.class);
        waitSplash();
        nextIntent(Mainactivity.class);
        // The second splash must still reach the main screen and finish, although the first
        // permission screen was destroyed in between.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void expiredSessionIsLoggedOutOnStart() throws Exception {
        returningUser();
        // The server drops this mobile's session, so the start-up check must log out and clear the
        // stored user info.
        server.expireSessions("13800000001");
        launch();
        next(PermissionActivity.class);
        assertFalse(MMkvUtils.isLogin());
        assertNull(MMkvUtils.getUserInfo());
    }
}

/*
 * Drives the launcher screen through the first-run paths under Robolectric: accepting the
 * agreement and then the permission request, an interrupted request, declining the agreement,
 * leaving before the session comes back, and a returning user whose stored session is restored.
 * Each test starts from the manifest's launcher intent, clicks through the splash dialogs, and
 * then checks whether the splash finishes and what was started next. Before each test the Rx
 * computation scheduler is replaced by one TestScheduler, and it is reset after each test, so Rx
 * timers fire only when that clock is moved.
 */
package com.obnelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obnelia.app.core.view.main.MainActivity;
import com.obnelia.app.core.view.splash.SplashActivity;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.utils.prefs.SharedPrefs;
import com.obnelia.yzgame.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The first start as a new user, a declined agreement, and a returning user's start. */
public class FirstRunTest extends AppTest {

    /**
     * Granted ahead of time in the returning-user tests, which then expect the splash to show no
     * dialog.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /** Rx timers (the session restore's 3 s timeout) keep the test's time, not a busy machine's. */
    private final TestScheduler rxClock = new TestScheduler();

    @Before
    public void useRxClock() {
        // Every lookup of the computation scheduler returns this same clock, so a timeout created
        // during a test waits until the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rxClock);
    }

    @After
    public void dropRxClock() {
        // A null handler restores the default schedulers, so a later test in the same JVM does not
        // inherit this test's clock.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /** The launcher activity of the manifest, started as the launcher does. */
    private Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The activity is resolved from the manifest's launcher entry rather than named, so these
        // tests also cover which screen the manifest launches.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    @Test
    public void newUserAgreesGrantsAndSeesHomePage() {
        Activity splash = launch();
        assertShows(splash, "《用户协议》");
        click(splash, R.id.btn_confirm);

        click(splash, R.id.tv_commit); // the permission explanation, then the system's request
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(2000, asked.requestCode);
        // The shadow application is granted the permissions first, so checks the splash makes
        // after the result see them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A fresh int[] is all zeros, and PERMISSION_GRANTED is 0, so every requested permission
        // is reported as granted.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        advance(100);

        assertTrue(splash.isFinishing());
        MainActivity main = follow();
        click(main, R.id.close);
        assertShows(main, "爆品推荐");
        // A new user who only accepted and granted has no session.
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void interruptedPermissionRequestIsNoGrant() {
        Activity splash = launch();
        click(splash, R.id.btn_confirm);
        click(splash, R.id.tv_commit);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]); // the request was interrupted
        advance(100);

        assertTrue(splash.isFinishing());
        // Robolectric records a permission request as a started intent with this action, so seeing
        // it last means the splash started no screen afterwards.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction()); // nothing opened since
    }

    @Test
    public void decliningTheAgreementClosesTheApp() {
        Activity splash = launch();
        click(splash, R.id.btn_cancel);
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
        // The read defaults to false, so this passes only if declining stored no acceptance.
        assertFalse(new SharedPrefs("SP_COMMON_NAME").get("agreement_yes", false));
    }

    @Test
    public void leavingTheSplashBeforeTheSessionIsBackOpensNothing() throws Exception {
        new SharedPrefs("SP_COMMON_NAME").put("agreement_yes", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        login(MOBILE);
        UserManager.getInstance().setUser(null);

        // The server's private field is read by reflection, and getDeclaredField throws
        // NoSuchFieldException if it is renamed, which is why the test declares Exception.
        Field lock = server.getClass().getDeclaredField("lock");
        lock.setAccessible(true);
        synchronized (lock.get(server)) { // the stand-in answers the session restore once the user has left
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            splash.get().onBackPressed();
            // The splash goes through its full teardown while its monitor is held, before the
            // server can send anything.
            splash.pause().stop().destroy();
        }
        // Only after the lock is released is the late answer allowed to reach the main looper, and
        // nextStarted must still be null afterwards.
        idle();
        advance(100);
        assertNull(nextStarted());
    }

    @Test
    public void returningUserSessionIsRestoredOnTheWayToMain() {
        new SharedPrefs("SP_COMMON_NAME").put("agreement_yes", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        login(MOBILE);
        UserManager.getInstance().setUser(null); // a new process: only the stored session is left

        Activity splash = launch();
        // With the agreement stored and all three permissions granted, the splash must open no
        // dialog.
        assertTrue(shownDialogs().isEmpty());
        advance(100);
        assertTrue(splash.isFinishing());
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("玩家0001", UserManager.getInstance().getUser().getUsername());
        MainActivity main = follow();
        click(main, R.id.close);
        // The fourth tab is where the restored username is expected to appear.
        click(main, R.id.tab_main_page_4);
        assertShows(main, "玩家0001");
    }
}

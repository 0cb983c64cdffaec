/*
 * Drives the main screen through Robolectric with the AppTest helpers and checks four jobs:
 * switching tabs and the centre button, the one-time new-user coupon dialog, the double back press
 * that exits, and crash logging placed ahead of the default uncaught-exception handler. Each test
 * opens its own MainActivity. The coupon test relies on the dismissal lasting past a second open.
 * The crash test replaces the process-wide default handler and clears it again in finally.
 */
package com.obnelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.obnelia.app.core.view.main.MainActivity;
import com.obnelia.app.crash.CrashHandler;
import com.obnelia.app.storage.CrashLogStore;
import com.obnelia.yzgame.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainJobsTest extends AppTest {

    @Test
    public void tabsShowTheirScreensAndCentreOpensFreeAccounts() {
        MainActivity main = open(MainActivity.class);
        // Closes what opens over the main screen at start, as the coupon test shows, so that the
        // tab taps reach the tabs.
        click(main, R.id.close);
        click(main, R.id.tab_main_page_2);
        assertShows(main, "积分最低");
        click(main, R.id.tab_main_page_3);
        assertShows(main, "登录后查看消息");
        click(main, R.id.tab_main_page_4);
        assertShows(main, "请登录");
        click(main, R.id.tab_main_page_1);
        assertShows(main, "今日特价");

        // The centre button leaves MainActivity, and follow() picks up the screen it started,
        // which must show the free-account text.
        click(main, R.id.ll_tab_main_center);
        assertShows(follow(), "免费领号");
    }

    @Test
    public void newUserCouponOpensNewcomerGoodsOnce() {
        MainActivity main = open(MainActivity.class);
        assertShows(main, "新用户专享福利");
        click(main, R.id.btn_confirm);
        assertShows(follow(), "新人福利专区");

        // A second MainActivity checks that the confirmed coupon is remembered beyond the first
        // activity, so the offer is not shown again.
        Activity again = open(MainActivity.class);
        assertFalse(screen(again).contains("新用户专享福利"));
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = open(MainActivity.class);
        // One ACTION_DOWN event serves both presses. The first press must be consumed (true) and
        // only raise a toast naming the app. The second press must finish the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出" + main.getString(R.string.app_name), lastToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void crashIsLoggedThenHandedToTheSystemHandler() throws Exception {
        List<Throwable> system = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> system.add(e)); // the system's handler, which ends the app
        // The fake system handler is installed before init, and the hand-off check below relies on
        // that order.
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        try {
            RuntimeException crash = new RuntimeException("crash in a worker");
            Thread worker = new Thread(() -> {
                throw crash;
            });
            worker.start();
            // join waits for the worker to die, so its uncaught exception has been dispatched
            // before the list and the log file are read.
            worker.join();
            // Exactly one throwable must reach the system handler, and it must be the same
            // instance that was thrown.
            assertEquals(Collections.singletonList(crash), system);
            File log = new File(CrashLogStore.getInstance().getCrashLogPath());
            assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("crash in a worker"));
        } finally {
            // Clears the process-wide default handler so that later tests inherit neither the
            // lambda nor CrashHandler.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }
}

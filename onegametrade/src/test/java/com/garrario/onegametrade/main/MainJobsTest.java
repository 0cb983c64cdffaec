/*
 * Covers Mainactivity's bottom tabs, its app-update flow, returning to it with a position extra,
 * and the double-back exit. The update tests set the server's version and apk before starting the
 * activity. They then follow the update dialog, the download progress dialog and the installer
 * intent. page() reports which fragment is visible, so tab checks compare fragment classes rather
 * than views.
 */
package com.garrario.onegametrade.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garrario.onegametrade.AppTest;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.game.GameFragment2;
import com.garrario.onegametrade.home.HomeFragment;
import com.garrario.onegametrade.login.activity.LoginActivity;
import com.garrario.onegametrade.me.MeFragment;
import com.garrario.onegametrade.task.TaskFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainJobsTest extends AppTest {

    /**
     * Returns the class of the first visible fragment, or null when none is visible. The tab
     * checks rely on only the selected page's fragment being visible.
     */
    private static Class<?> page(Mainactivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getClass();
            }
        }
        return null;
    }

    @Test
    public void bottomTabsSwitchPagesAndTaskTabNeedsLogin() throws Exception {
        Mainactivity main = start(Mainactivity.class);
        assertEquals(HomeFragment.class, page(main));
        click(main, R.id.tab_main_page_2);
        assertEquals(GameFragment2.class, page(main));
        // Without a session, tab 4 opens login and leaves the current page in place. After login()
        // the same tap switches to the task page.
        click(main, R.id.tab_main_page_4);
        nextIntent(LoginActivity.class);
        assertEquals(GameFragment2.class, page(main));
        login();
        click(main, R.id.tab_main_page_4);
        assertEquals(TaskFragment.class, page(main));
        click(main, R.id.tab_main_page_3);
        assertEquals(MeFragment.class, page(main));
    }

    /** The installer's intent, once the download (which runs outside Rx) is done. */
    private static Intent install() {
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric's getNextStartedActivity hands each started intent out once, so polling
        // reads a fresh one each round. After 50 rounds with no intent, null comes back and the
        // caller fails on install.getAction().
        for (int i = 0; i < 50 && install == null; i++) {
            idle();
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return install;
    }

    @Test
    public void newVersionDownloadsCheckedApkAndHandsItToInstaller() {
        // The second argument is 0 here and 1 in the forced-update test. With 1, the cancel button
        // is expected to be gone.
        server.setVersion(99, 0);
        server.setApkPath("download.com/com.garrario.onegametrade_v99.apk");
        Mainactivity main = start(Mainactivity.class);
        assertTrue(shows(main, "优化领号流程"));
        click(text(main, "立即更新"));
        Intent install = install();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void failedDownloadClosesItsProgressAndLeavesTheUpdateToRetry() {
        server.setVersion(99, 1);
        server.failNextDownload();
        start(Mainactivity.class);
        Dialog update = ShadowDialog.getLatestDialog();
        click(update.findViewById(R.id.btn_update));
        // Tapping update brings up the progress dialog, so the latest dialog is read again after
        // the click.
        Dialog download = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 50 && download.isShowing(); i++) { // the download runs outside Rx
            idle();
        }
        assertFalse(download.isShowing());
        assertEquals("下载失败，请重试", toast());
        assertTrue(update.isShowing()); // its button starts the download again
    }

    @Test
    public void forcedUpdateHasNoCancelAndOtherUpdatesAskOnceADay() {
        server.setVersion(99, 1);
        start(Mainactivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        server.setVersion(100, 0);
        // reset drops the record of earlier dialogs, so a null latest dialog means the second
        // launch, now with a non-forced version 100, showed none.
        ShadowDialog.reset();
        start(Mainactivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void positionExtraBringsRunningMainToTaskTab() throws Exception {
        login();
        ActivityController<Mainactivity> controller = Robolectric.buildActivity(Mainactivity.class).setup();
        idle();
        controller.pause(); // another screen in front, which then starts Main again
        // The position value "2" is expected to select the task page, which needs the login done
        // at the start of this test.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), Mainactivity.class).putExtra("position", "2"));
        controller.resume();
        idle();
        assertEquals(TaskFragment.class, page(controller.get()));
    }

    @Test
    public void backTwiceExits() {
        Mainactivity main = start(Mainactivity.class);
        // onKeyDown is called directly. The first back only shows the toast and keeps the
        // activity; the second finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(toast().startsWith("再按一次退出"));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}

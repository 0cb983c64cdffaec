/*
 * Tests the version check the main screen runs at start and the one in settings, using
 * server.setVersion to publish a version, where a second argument of 1 marks a forced update. The
 * update dialog shows CONTENT as its notes. Tapping update downloads the package into the
 * FileUtils download dir, under the app name plus the version, and then starts an install intent.
 * Other tests cover an empty download reply, cancelling a download in flight, and showing an
 * unforced dialog only once a day.
 */
package com.obnelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obnelia.app.core.view.main.MainActivity;
import com.obnelia.app.core.view.user.UserSettingFragment;
import com.obnelia.app.utils.file.FileUtils;
import com.obnelia.yzgame.R;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** The version check at start and from settings, the update dialog, download and install hand-off. */
public class UpdateJobsTest extends AppTest {

    /**
     * The release notes the server sends with each version. Dialogs are recognised by this text.
     */
    private static final String CONTENT = "1. 优化首页加载速度\n2. 修复已知问题";

    @Test
    public void startCheckReplacesBadDownloadAndHandsItToInstaller() throws Exception {
        server.setVersion(5, 0);
        Activity main = open(MainActivity.class);
        assertShows(main, CONTENT);
        // The download path for version 5.0 is the app name followed by _v5_0. Junk is written
        // there before the tap, so the test can check that it gets replaced.
        File apk = new File(FileUtils.getInstance().getDownloadDir(), main.getString(R.string.app_name) + "_v5_0");
        Files.write(apk.toPath(), "broken download".getBytes("UTF-8"));
        click(main, R.id.btn_update);

        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file must now hold the server's package bytes, so the broken copy was replaced
        // rather than reused.
        assertEquals("yzgame package, version 5", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // The progress text must be gone once the install has been handed off.
        assertFalse(screen(main).contains("正在下载..."));
    }

    @Test
    public void emptyDownloadInfoSaysServerBusy() {
        server.setVersion(5, 0);
        // The next download-info reply is empty, which must end in the busy toast and no install
        // intent.
        server.emptyNext("/version/download.json");
        Activity main = open(MainActivity.class);
        assertShows(main, CONTENT);
        click(main, R.id.btn_update);
        assertEquals("服务器繁忙，请稍后重试", lastToast());
        assertNull(nextStarted());
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        server.setVersion(5, 0);
        Activity main = open(MainActivity.class);
        assertShows(main, CONTENT);
        // performClick fires the tap directly, and the loop sleeps in real time until
        // callsInFlight() reports no requests outstanding.
        view(main, R.id.btn_update).performClick();
        while (callsInFlight() > 0) Thread.sleep(15);
        // The server's private lock field is read by reflection, because no accessor for it is
        // exposed.
        Field lock = server.getClass().getDeclaredField("lock");
        lock.setAccessible(true);
        synchronized (lock.get(server)) { // the stand-in holds the package back until the cancel
            shadowOf(Looper.getMainLooper()).idle();
            view(main, R.id.cancel).performClick();
        }
        // Once the lock is released, idle lets the download end, and no install intent may follow.
        idle();
        assertNull(nextStarted());
    }

    @Test
    public void dialogOncePerDayUnlessForcedAndForcedHasNoCancel() {
        server.setVersion(5, 0);
        assertShows(open(MainActivity.class), CONTENT);
        // The dialogs are dismissed without a choice, and a second open on the same day must not
        // show the unforced dialog again.
        for (android.app.Dialog dialog : shownDialogs()) dialog.dismiss();
        Activity again = open(MainActivity.class);
        assertFalse(screen(again).contains(CONTENT));

        // Version 6 with the forced flag shows again despite the daily rule, and its cancel button
        // must be hidden.
        server.setVersion(6, 1);
        Activity forced = open(MainActivity.class);
        assertShows(forced, CONTENT);
        assertEquals(View.GONE, cancelVisibility());
    }

    @Test
    public void manualCheckSaysLatestThenOffersNewVersion() {
        login(MOBILE);
        Activity page = open(new UserSettingFragment());
        click(page, R.id.update_block);
        // With no newer version set, the manual check reports that the app is already the latest.
        assertEquals("已是最新版本", lastToast());

        server.setVersion(5, 0);
        click(page, R.id.update_block);
        assertShows(page, CONTENT);
        click(page, R.id.btn_cancel);
        assertFalse(screen(page).contains(CONTENT));
    }

    /**
     * Returns the visibility of the first cancel button found in a shown dialog. -1 means none had
     * one, and it differs from every View visibility constant.
     */
    private int cancelVisibility() {
        for (android.app.Dialog dialog : shownDialogs()) {
            View cancel = dialog.findViewById(R.id.btn_cancel);
            if (cancel != null) return cancel.getVisibility();
        }
        return -1;
    }
}

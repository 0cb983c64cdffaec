/*
 * Covers the share page: today's friend count and points, a running countdown, the copy and
 * platform buttons in the share dialog, the countdown stopping once the page is destroyed, and the
 * paged share history. Visits are seeded on the server by date before the page is opened.
 */
package com.obnelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obnelia.app.core.view.FragmentHolderActivity;
import com.obnelia.app.core.view.share.ShareMainFragment;
import com.obnelia.app.widget.recycleview.CustomRecyclerView;
import com.obnelia.yzgame.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

/** Share page: countdown, points, records and the share dialog; share history with paging. */
public class ShareJobsTest extends AppTest {

    @Test
    public void sharePageShowsFriendsPointsAndShares() throws InterruptedException {
        login(MOBILE);
        // The date is taken in the Asia/Shanghai zone rather than the machine's zone, and the two
        // visits seeded with it must count as today's.
        String today = LocalDate.now(java.time.ZoneId.of("Asia/Shanghai")).toString();
        server.shareVisit(MOBILE, "friend-a", today);
        server.shareVisit(MOBILE, "friend-b", today);

        Activity page = open(new ShareMainFragment());
        assertShows(page, "已有2位好友为你助力");
        assertShows(page, "通过好友点击获得10积分");
        assertShows(page, "100积分");
        String sec = ((TextView) view(page, R.id.sec)).getText().toString();
        // A real sleep of just over a second, then idle, lets the countdown tick at least once, so
        // the seconds text must change.
        Thread.sleep(1100);
        idle();
        assertNotEquals(sec, ((TextView) view(page, R.id.sec)).getText().toString());

        click(page, R.id.action_share);
        click(page, R.id.btn_share_copy);
        assertEquals("链接已复制", lastToast());
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // endsWith lets the copied text carry other words before the share URL for uid 10001.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith(server.baseUrl() + "share?uid=10001"));

        click(page, R.id.action_share);
        click(page, R.id.btn_share_wechat);
        // Each platform button reopens the dialog first. WeChat reports it is not installed, and
        // QZone reports a failed share.
        assertEquals("未安装微信", lastToast());
        click(page, R.id.action_share);
        click(page, R.id.btn_share_qzone);
        assertEquals("分享失败", lastToast());
    }

    @Test
    public void leavingTheSharePageStopsItsCountdown() throws InterruptedException {
        login(MOBILE);
        // The activity is built by hand through ActivityController so the test can drive pause,
        // stop and destroy itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class);
        intent.putExtra("fragment", ShareMainFragment.class.getName());
        ActivityController<FragmentHolderActivity> page = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup();
        idle();
        // The TextView is kept so its text can still be read after the activity is gone.
        TextView sec = view(page.get(), R.id.sec);
        page.get().onBackPressed();
        page.pause().stop().destroy();
        // The text left at destroy must not change over another second, as it would if the
        // countdown were still ticking.
        String left = sec.getText().toString();
        Thread.sleep(1100);
        idle();
        assertEquals(left, sec.getText().toString());
    }

    @Test
    public void shareHistoryPagesThroughDays() {
        login(MOBILE);
        LocalDate day = LocalDate.of(2026, 1, 1);
        // One visit on each day from 01-01 to 01-10, plus a second friend on 01-10, gives 11
        // visits over 10 days. With a page size of 8 the history shows 8 days first and 10 after
        // paging, with 01-10 and its 2 friends in view.
        for (int i = 0; i < 10; i++) server.shareVisit(MOBILE, "friend", day.plusDays(i).toString());
        server.shareVisit(MOBILE, "friend-2", day.plusDays(9).toString());
        server.setPageSize(8);

        Activity page = open(new ShareMainFragment());
        click(page, R.id.action_text);
        RecyclerView list = ((CustomRecyclerView) view(page, R.id.list)).getRecyclerView();
        assertEquals(8, list.getAdapter().getItemCount());
        assertShows(page, "2026-01-10");
        assertShows(page, "共领取20积分");
        assertShows(page, "2位好友助力");
        scrollToEnd(list);
        assertEquals(10, list.getAdapter().getItemCount());
        // The server's last sharelist request must have asked for page 2.
        assertEquals("2", server.lastParams("sharelist").get("page"));
    }
}

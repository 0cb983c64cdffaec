/*
 * Checks daily sign-in from the user tab, and the my-points page, where a newbie task moves from
 * go to claimable to done and the points history loads by pages. MOBILE starts with 1000 points,
 * and each test compares the server balance with the figures shown.
 */
package com.obnelia.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obnelia.app.core.view.main.MainActivity;
import com.obnelia.app.core.view.user.MyPointFragment;
import com.obnelia.yzgame.R;

import org.junit.Test;

/** Daily sign-in and its rules; my points with the newbie tasks and the paged history. */
public class PointsJobsTest extends AppTest {

    @Test
    public void signInOnceADayFromUserCentre() {
        login(MOBILE);
        Activity main = userTab();
        assertEquals("签到领取奖励", text(main, R.id.sign_btn));
        click(main, R.id.sign_btn);
        assertEquals("获得5积分", lastToast());
        // Signing in adds 5 points, so 1000 + 5 = 1005 both on the server and on the tab.
        assertEquals(1005, server.points(MOBILE));
        assertEquals("1005", text(main, R.id.point_num));

        // A second sign-in on the same day is refused and leaves the balance at 1005.
        click(main, R.id.sign_btn);
        assertEquals("今日已签，明天再来哦~", lastToast());
        assertEquals(1005, server.points(MOBILE));

        click(main, R.id.sign_rule);
        assertShows(main, "每天签到可领取积分，连续签到奖励更多");
    }

    @Test
    public void newbieTaskGoFinishClaimAndPagedHistory() {
        login(MOBILE);
        // Eight share visits, dated day 1 to day 8, seed the history. With a page size of 8 the
        // list starts at 8 rows and grows to 10 once the next page loads, with a registration
        // bonus among them.
        for (int i = 0; i < 8; i++) server.shareVisit(MOBILE, "friend" + i, "2026-01-0" + (i + 1));
        server.setPageSize(8);
        Activity page = open(new MyPointFragment());
        assertShows(page, "了解我们");
        assertShows(page, "积分+30");
        assertEquals("去完成", text(page, R.id.task1_status));

        click(page, R.id.task1_status);
        // Going to the task opens the about text, and coming back is what makes the task
        // claimable.
        assertShows(page, page.getString(R.string.about_text));
        page.onBackPressed();
        idle();
        assertEquals("可领取", text(page, R.id.task1_status));
        click(page, R.id.task1_status);
        assertEquals("恭喜，获得10积分！", lastToast());
        // The claim adds 10 points, so 1090 means the balance was 1080 just before it.
        assertEquals(1090, server.points(MOBILE));
        assertEquals("已完成", text(page, R.id.task1_status));
        assertEquals("1090", text(page, R.id.point));

        RecyclerView list = view(page, R.id.list);
        assertEquals(8, list.getAdapter().getItemCount());
        NestedScrollView scroll = view(page, R.id.main_content_area);
        // The list sits inside the outer NestedScrollView. Scrolling that view to its bottom
        // (content height minus viewport height) is what asks for the next history page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        idle();
        assertEquals(10, list.getAdapter().getItemCount());
        assertShows(page, "注册赠送");
    }

    private Activity userTab() {
        Activity main = open(MainActivity.class);
        // Closes a dialog only when one is showing, so the tab tap reaches the main screen.
        if (!shownDialogs().isEmpty()) click(main, R.id.close);
        click(main, R.id.tab_main_page_4);
        return main;
    }

    private String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }
}

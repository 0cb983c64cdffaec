/*
 * Tests the points tab for a logged-in ME: the total shown, the daily sign-in, the seven-day
 * strip, the task rows and the points history. Server state such as signed days or a completed
 * task is set before points() logs in and opens the tab. Each action is then checked both on the
 * server and in the tv_integral text. Task rows are reached through the RecyclerView's view
 * holders, so a row must be laid out for task() to find it.
 */
package com.garrario.onegametrade.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrario.onegametrade.AppTest;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.kefu.H5Activity;
import com.garrario.onegametrade.main.Mainactivity;
import com.garrario.onegametrade.me.activity.CertificationActivity;

import org.junit.Test;

public class PointsJobsTest extends AppTest {
    private static final String ME = "13800000001";

    /** The points tab of a logged-in user. */
    private Mainactivity points() throws Exception {
        login();
        Mainactivity main = start(Mainactivity.class);
        click(main, R.id.tab_main_page_4);
        return main;
    }

    /** The button of task row i (tid i + 1). */
    private static TextView task(Mainactivity main, int i) {
        RecyclerView list = main.findViewById(R.id.task_recycleView);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and then
        // this line throws.
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_state);
    }

    private static String integral(Mainactivity main) {
        // tv_integral is read from the TaskFragment's own view, the page the total is shown on.
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaskFragment).findFirst().get().getView();
        return ((TextView) page.findViewById(R.id.tv_integral)).getText().toString();
    }

    private static String title(Intent h5) {
        return h5.getStringExtra("title");
    }

    @Test
    public void pointsPageShowsPointsAndTasks() throws Exception {
        Mainactivity main = points();
        // ME starts with 30 points. The tests below expect a sign-in to make that 32 and claiming
        // task 4 to make it 40.
        assertEquals("30", integral(main));
        String screen = screen(main);
        assertTrue(screen, screen.contains("完成实名认证") && screen.contains("积分+20"));
        assertEquals("未完成", task(main, 0).getText().toString());
    }

    @Test
    public void signInAddsTodaysPointsAndDisablesTheButton() throws Exception {
        Mainactivity main = points();
        click(main, R.id.tv_sigin);
        assertEquals("签到成功", toast());
        assertEquals(32, (int) server.points(ME));
        assertEquals("32", integral(main));
        assertTrue(!main.findViewById(R.id.tv_sigin).isEnabled());
    }

    @Test
    public void afterSixDaysInARowDaySevenIsToday() throws Exception {
        // With six days already signed, day 7 is today's slot, shown by its background drawable
        // and white text.
        server.setSignedDays(ME, 6);
        Mainactivity main = points();
        assertEquals(R.drawable.shape_task_sigin1_radius, shadowOf(main.findViewById(R.id.rl_day7).getBackground()).getCreatedFromResId());
        assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.tv_day7)).getCurrentTextColor());
    }

    @Test
    public void claimingAFinishedTaskAddsItsReward() throws Exception {
        // tid 4 is row 3. Completing that task on the server turns its button into a claim button,
        // and the claim must also mark it done.
        server.completeTask(ME, 4);
        Mainactivity main = points();
        assertEquals("立即领取", task(main, 3).getText().toString());
        click(task(main, 3));
        assertEquals(40, (int) server.points(ME));
        assertEquals("40", integral(main));
        assertEquals("已完成", task(main, 3).getText().toString());
    }

    @Test
    public void unfinishedTasksInviteAndRulesOpenTheirPages() throws Exception {
        Mainactivity main = points();
        // Unfinished task buttons lead to each task's own screen: row 0 to certification, and rows
        // 2 and 3 to web pages told apart by their title.
        click(task(main, 0));
        nextIntent(CertificationActivity.class);
        click(task(main, 2));
        assertEquals("邀请好友", title(nextIntent(H5Activity.class)));
        click(task(main, 3));
        assertEquals("问卷调查", title(nextIntent(H5Activity.class)));
        click(main, R.id.iv_yq);
        assertEquals("邀请好友", title(nextIntent(H5Activity.class)));
        click(main, R.id.lin_rule);
        assertEquals("积分规则", title(nextIntent(H5Activity.class)));
    }

    @Test
    public void historyListsEachChangeOfPoints() throws Exception {
        Mainactivity main = points();
        // Signing in first gives the history an entry, which must be listed with +2.
        click(main, R.id.tv_sigin);
        click(main, R.id.iv_details);
        IntegralDetailedActivity history = next(IntegralDetailedActivity.class);
        String screen = screen(history);
        assertTrue(screen, screen.contains("签到奖励") && screen.contains("+2"));
    }
}

/*
 * Drives the home screen of Mainactivity through the shared AppTest helpers and checks what it
 * shows and which screens its taps open. Each test starts the activity fresh and acts on a view
 * found by id or by row position. It then asserts on the rendered text or on the extras of the
 * next started activity intent.
 */
package com.garrario.onegametrade.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garrario.onegametrade.AppTest;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.game.activity.GameDetailsActivity;
import com.garrario.onegametrade.game.activity.GameListActivity;
import com.garrario.onegametrade.home.activity.MessageActivity;
import com.garrario.onegametrade.home.activity.SearchActivity;
import com.garrario.onegametrade.login.activity.LoginActivity;
import com.garrario.onegametrade.main.Mainactivity;
import com.garrario.onegametrade.utils.MMkvUtils;

import org.junit.Test;

public class HomeJobsTest extends AppTest {

    private Mainactivity home() {
        return start(Mainactivity.class);
    }

    /**
     * Returns child i of lin_content, which the tests treat as one feed section each, so indexes 1
     * and 2 are the second and third sections in display order. A child that is not a ViewGroup
     * fails the cast.
     */
    private static ViewGroup section(Mainactivity main, int i) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.lin_content)).getChildAt(i);
    }

    @Test
    public void feedShowsSectionsInServerOrderAndRefreshes() throws Exception {
        // This is set before the activity starts, and the order asserted below is the one this
        // value is expected to produce.
        MMkvUtils.saveLbSort("3,1,2");
        Mainactivity main = home();
        pull(main.findViewById(R.id.refreshLayout));
        String screen = screen(main);
        // Equal first and last indexes mean the title appears exactly once after the pull, so
        // sections added again by the refresh would fail here. A missing title gives -1 for both,
        // which the next check catches because today must lie after delicious, and delicious must
        // be at least 0.
        assertEquals(screen.indexOf("今日上新"), screen.lastIndexOf("今日上新"));
        int delicious = screen.indexOf("真香推荐"), today = screen.indexOf("今日上新"), hot = screen.indexOf("爆品推荐");
        assertTrue(screen, delicious >= 0 && delicious < today && today < hot);
        assertTrue(screen, screen.contains("满级仙尊号 坐骑全开"));
    }

    @Test
    public void sliderTapOpensItsTarget() {
        Mainactivity main = home();
        // The banner's first child is cast to its ViewPager2, whose own first child is its
        // internal RecyclerView. That RecyclerView's rows are the slides, so clicking the row at
        // getCurrentItem taps the slide on screen.
        ViewPager2 pager = (ViewPager2) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        clickRow(pages, pager.getCurrentItem());
        assertEquals("u1001", nextIntent(GameDetailsActivity.class).getStringExtra("unid"));
    }

    @Test
    public void sectionMoreAndItemOpenListAndDetails() {
        Mainactivity main = home();
        click(section(main, 1).findViewById(R.id.tv_more));
        // The default 0 passed to getIntExtra makes a missing type extra fail the check.
        assertEquals(1, nextIntent(GameListActivity.class).getIntExtra("type", 0));
        clickRow(section(main, 2).findViewById(R.id.recyclerView), 0);
        assertTrue(nextIntent(GameDetailsActivity.class).hasExtra("cid"));
    }

    @Test
    public void titleBarOpensSearchAndMessagesBehindLogin() throws Exception {
        Mainactivity main = home();
        // Search opens without a session, but the message icon first leads to login and opens
        // messages only after login(), so the order of these steps matters.
        click(main, R.id.tv_to_search);
        nextIntent(SearchActivity.class);
        click(main, R.id.iv_message);
        nextIntent(LoginActivity.class);
        login();
        click(main, R.id.iv_message);
        nextIntent(MessageActivity.class);
    }
}

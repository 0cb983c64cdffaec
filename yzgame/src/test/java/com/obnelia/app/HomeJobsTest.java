/*
 * Checks the home page of MainActivity: where each block, "more" link, card and banner leads, how
 * prices are drawn on a card, and how the two-column list pages as the outer view scrolls. Each
 * test first clicks R.id.close through home(). Destinations are compared as the strings opened()
 * returns, and paging is checked through the adapter's item count and the page parameter of the
 * last gamexhyouneed request.
 */
package com.obnelia.app;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnelia.app.core.view.main.MainActivity;
import com.obnelia.yzgame.R;

import org.junit.Test;

public class HomeJobsTest extends AppTest {

    /**
     * Every test starts from the same state: MainActivity is open and R.id.close has been clicked.
     */
    private MainActivity home() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.close);
        return main;
    }

    @Test
    public void homeBlocksOpenTheirPages() {
        MainActivity main = home();
        click(main, R.id.about);
        assertEquals("AboutFragment{}", opened());
        click(main, R.id.customer_service);
        assertEquals("KefuHelperFragment{}", opened());
        click(main, R.id.block1);
        assertEquals("GoodsListFragment{type=3}", opened());
        click(main, R.id.block2);
        // This block needs a login, so a logged-out user is sent to LoginActivity.
        assertEquals("LoginActivity", opened());
        click(main, R.id.block3);
        assertEquals("GoodsListFragment{type=4}", opened());
        click(more(main, "新人专享"));
        assertEquals("GoodsListFragment{type=1}", opened());
        // The title's parent is the card, so the price views are looked up beside the title.
        View card = (View) find(main, "新人专享 梦幻西游80级账号").getParent();
        TextView price = card.findViewById(R.id.point);
        TextView original = card.findViewById(R.id.over);
        assertEquals("100积分", price.getText().toString());
        assertEquals(0, price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals("300积分", original.getText().toString());
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        click(main, "新人专享 梦幻西游80级账号");
        assertEquals("GoodsDetailFragment{id=1}", opened());
        click(main, "问道60级满灵宝号");
        assertEquals("GoodsDetailFragment{id=4}", opened());
        // The click goes to the parent of back_bg, not to back_bg itself.
        click((View) view(main, R.id.back_bg).getParent());
        assertEquals("GoodsListFragment{type=4}", opened());
        click(more(main, "爆品推荐"));
        assertEquals("GoodsSetListFragment{type=1}", opened());
        click(main, "原神五星角色账号");
        assertEquals("GoodsDetailFragment{id=9}", opened());
        click(clickable(view(main, R.id.banner)));
        assertEquals("GoodsDetailFragment{id=3}", opened());
    }

    @Test
    public void twoColumnListPagesAndPullRefreshStartsAgain() {
        MainActivity main = home();
        RecyclerView list = view(main, R.id.recyclerView);
        // The first page holds 10 goods, and scrolling the outer view far down loads 5 more,
        // giving 15.
        assertEquals(10, list.getAdapter().getItemCount());
        ViewGroup scroll = view(main, R.id.main_content_area);
        scroll.scrollTo(0, 100000);
        idle();
        assertEquals(15, list.getAdapter().getItemCount());
        // Position 11 lies on the second page, which here again leads to goods id 1.
        clickItem(list, 11);
        assertEquals("GoodsDetailFragment{id=1}", opened());

        scroll.scrollTo(0, 0);
        pull(view(main, R.id.swipe_refresh_layout));
        // The list is looked up again after the pull, and only the first page of 10 must remain.
        assertEquals(10, ((RecyclerView) view(main, R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void failedPageIsAskedForAgainOnTheNextScroll() {
        MainActivity main = home();
        RecyclerView list = view(main, R.id.recyclerView);
        ViewGroup scroll = view(main, R.id.main_content_area);
        // The next gamexhyouneed call fails, so the count stays at 10.
        server.failNext("gamexhyouneed");
        scroll.scrollTo(0, 100000);
        idle();
        assertEquals(10, list.getAdapter().getItemCount());

        scroll.scrollTo(0, 0);
        // Scrolling away and back triggers loading again, and the request must ask for page 2 once
        // more rather than skip to page 3.
        scroll.scrollTo(0, 100000);
        idle();
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("2", server.lastParams("gamexhyouneed").get("page"));
    }

    /**
     * The "more" link is found inside the bar that holds the given title.
     */
    private View more(MainActivity main, String title) {
        View bar = (View) find(main, title).getParent();
        return bar.findViewById(R.id.more);
    }
}

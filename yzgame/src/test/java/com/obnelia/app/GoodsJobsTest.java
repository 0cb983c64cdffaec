/*
 * Exercises the goods screens: the trade tab, the goods lists of types 1 to 4, goods sets, and the
 * goods detail page with favourites, preview and the assist share link. The tests set up the
 * server (page size, orders, set headers), open a screen, and read rows of the R.id.recyclerView
 * list by their text, using three helpers. The helpers find the first row, find a row by its
 * title, and count rows. Page sizes and row counts are checked together to show how many pages
 * were loaded.
 */
package com.obnelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obnelia.app.core.view.goods.GoodsDetailFragment;
import com.obnelia.app.core.view.goods.GoodsListFragment;
import com.obnelia.app.core.view.goods.GoodsSetCommonFragment;
import com.obnelia.app.core.view.goods.GoodsSetListFragment;
import com.obnelia.app.core.view.login.LoginActivity;
import com.obnelia.app.core.view.main.MainActivity;
import com.obnelia.yzgame.R;

import org.junit.Test;

public class GoodsJobsTest extends AppTest {

    /**
     * The first row's text is passed as the failure message, so a failed check shows what the list
     * actually led with.
     */
    private void assertFirstRow(Activity screen, String title) {
        RecyclerView list = view(screen, R.id.recyclerView);
        assertTrue(rowText(list, 0), rowText(list, 0).contains(title));
    }

    /** The row that carries this title. */
    private View row(Activity screen, String title) {
        // Positions are scanned from 0 up to the adapter count and the first match wins, so with a
        // duplicated title the earliest row is returned. If no row matches, an AssertionError
        // naming the title fails the test.
        RecyclerView list = view(screen, R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (rowText(list, i).contains(title)) return list.findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError("no row " + title);
    }

    private int rows(Activity screen) {
        // This counts adapter items rather than laid-out children, so rows that are scrolled out
        // of sight are included.
        return ((RecyclerView) view(screen, R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void tradeTabSortsPropsAndPages() {
        // With pages of 4, the first load shows 4 rows, and the 6 rows after scrolling mean the
        // second page brought the remaining 2.
        server.setPageSize(4);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.close);
        click(main, R.id.tab_main_page_2);
        assertFirstRow(main, "天龙八部元宝礼包");
        assertEquals(4, rows(main));
        scrollToEnd(view(main, R.id.recyclerView));
        assertEquals(6, rows(main));

        click(main, R.id.post_type2);
        assertFirstRow(main, "王者荣耀限定皮肤体验卡");
        // The second sort tab must reach the server as orderby=price.
        assertEquals("price", server.lastParams("gamexhlist").get("orderby"));
        click(main, R.id.post_type3);
        // Switching to the third tab restarts the list, so it again holds one page of 4.
        assertEquals(4, rows(main));
        RecyclerView list = view(main, R.id.recyclerView);
        assertTrue(rowText(list, 1).contains("王者荣耀限定皮肤体验卡"));
        clickItem(list, 1);
        // opened() gives the opened fragment with its argument, so this checks that the second row
        // leads to goods id 5.
        assertEquals("GoodsDetailFragment{id=5}", opened());
    }

    @Test
    public void goodsListsOfEachTypeSortAndPage() {
        server.setPageSize(4);
        Activity free = open(GoodsListFragment.newInstance(3));
        assertShows(free, "免费领号");
        assertFirstRow(free, "问道新手号（已出售）");
        scrollToEnd(view(free, R.id.recyclerView));
        assertEquals(6, rows(free));
        click(free, R.id.post_type2);
        assertFirstRow(free, "新人专享 梦幻西游80级账号");
        clickItem(view(free, R.id.recyclerView), 0);
        assertShows(free, "商品详情");

        Activity newcomer = open(GoodsListFragment.newInstance(1));
        assertShows(newcomer, "新人福利专区");
        assertEquals(2, rows(newcomer));
        View row = row(newcomer, "新人专享 梦幻西游80级账号");
        TextView price = row.findViewById(R.id.point2);
        TextView original = row.findViewById(R.id.over2);
        assertEquals("100积分", price.getText().toString());
        // Only the strike-through bit is masked, so the current price must not be struck out.
        assertEquals(0, price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals("300积分", original.getText().toString());
        // Both bits are masked together, so the original price must be struck out and
        // anti-aliased, whatever other paint flags are set.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG,
                original.getPaintFlags() & (Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
        // A logged-out user who taps this link is sent to login.
        click(newcomer, "领积分");
        assertEquals("LoginActivity", opened());

        Activity hot = open(GoodsListFragment.newInstance(2));
        assertShows(hot, "爆品推荐");
        assertEquals(4, rows(hot));

        Activity props = open(GoodsListFragment.newInstance(4));
        assertShows(props, "道具商城");
        assertEquals(4, rows(props));
    }

    @Test
    public void refreshedGoodsListLoadsOnePageAtATime() {
        server.setPageSize(4);
        Activity hot = open(GoodsListFragment.newInstance(2));
        pull(view(hot, R.id.swipe_refresh_layout));
        click(hot, R.id.post_type2);
        scrollToEnd(view(hot, R.id.recyclerView));
        // 8 rows are two pages of 4, and the last request asked for page 2: the refresh and the
        // tab switch both started again from page 1 instead of adding onto earlier pages.
        assertEquals(8, rows(hot));
        assertEquals("2", server.lastParams("gamexhlist").get("page"));
    }

    @Test
    public void sortTabWithNoGoodsLeftShowsEmptyState() {
        Activity newcomer = open(GoodsListFragment.newInstance(1));
        assertEquals(2, rows(newcomer));
        // Six buyers, with numbers ending in 0 to 5, each get 1000 points. Buyers i = 0..2 order
        // goods 1 and buyers 3..5 order goods 2, giving three orders on each.
        for (int i = 0; i < 6; i++) {
            String buyer = "1390000001" + i;
            server.login(buyer);
            server.setPoints(buyer, 1000);
            server.placeOrder(buyer, i < 3 ? 1 : 2, true);
        }
        click(newcomer, R.id.post_type2);
        assertShows(newcomer, "暂无数据");
        // The empty state replaces the rows; it is not shown beside them.
        assertFalse(screen(newcomer).contains("新人专享 梦幻西游80级账号"));
    }

    @Test
    public void goodsSetsShowTheirGoods() {
        Activity common = open(GoodsSetCommonFragment.newInstance(2));
        assertShows(common, "积分兑换热门游戏道具");
        // Goods set 2 lists 3 goods, and index 2 is the last one.
        assertEquals(3, rows(common));
        clickItem(view(common, R.id.recyclerView), 2);
        assertShows(common, "天龙八部元宝礼包");
        assertShows(common, "商品详情");

        Activity list = open(GoodsSetListFragment.newInstance(1));
        assertShows(list, "爆品推荐");
        assertEquals(4, rows(list));
        clickItem(view(list, R.id.recyclerView), 3);
        assertShows(list, "商品详情");
    }

    @Test
    public void goodsSetHeaderFilledLaterShowsOnRefresh() {
        // With no picture and no title, the set's header picture is hidden and its title is
        // absent.
        server.setGoodsSet(2, null, null);
        Activity common = open(GoodsSetCommonFragment.newInstance(2));
        assertEquals(View.GONE, common.findViewById(R.id.ad_pic).getVisibility());
        assertFalse(screen(common).contains("积分兑换热门游戏道具"));

        server.setGoodsSet(2, "img/set2.png", "积分兑换热门游戏道具");
        // The header is read again on refresh, so values filled in later show without reopening
        // the screen.
        pull(view(common, R.id.swipe_refresh_layout));
        assertEquals(View.VISIBLE, common.findViewById(R.id.ad_pic).getVisibility());
        assertShows(common, "积分兑换热门游戏道具");
    }

    @Test
    public void goodsDetailPagesFavouriteAndPreview() {
        Activity detail = open(GoodsDetailFragment.newInstance(3));
        assertShows(detail, "助力秒杀");
        assertShows(detail, "领用流程");
        assertShows(detail, "发起助力");
        // Favouriting while logged out sends the user to login instead.
        click(detail, R.id.store);
        assertEquals("LoginActivity", opened());

        login(MOBILE);
        click(detail, R.id.store);
        assertEquals("收藏成功", lastToast());
        assertShows(detail, "已收藏");
        // A second tap on the same button removes the favourite again.
        click(detail, R.id.store);
        assertEquals("已取消收藏", lastToast());

        // clickable finds the tappable view inside the banner, and tapping it opens the picture
        // preview.
        click(clickable(view(detail, R.id.banner)));
        assertEquals("PreviewActivity", opened());
    }

    @Test
    public void assistGoodsBuyOpensShareDialog() {
        login(MOBILE);
        Activity detail = open(GoodsDetailFragment.newInstance(3));
        click(detail, R.id.action);
        assertShows(detail, "分享到");
        click(detail, R.id.btn_share_copy);
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the end of the link is checked, so the test does not depend on its host. The uid in
        // it is the logged-in account's.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("zhuli?uid=10001&xhid=3"));

        smsLogin(open(LoginActivity.class), "13800000002"); // another account: the dialog shares its own assist link
        click(detail, R.id.action);
        click(detail, R.id.btn_share_copy);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("zhuli?uid=10002&xhid=3"));
    }
}

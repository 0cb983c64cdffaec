/*
 * Tests buying goods with points, refusal when points are short or goods are sold, the my-orders
 * tabs with cancel and pay, and copying a delivered account from order details. Orders are placed
 * either through the goods detail screen or with server.placeOrder, where the unpaid orders pass
 * false as the third argument. The orders helper finds the list inside whichever ViewPager page is
 * current, so it is called again after each tab change or action.
 */
package com.obnelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obnelia.app.core.view.goods.GoodsDetailFragment;
import com.obnelia.app.core.view.order.OrderInfoFragment;
import com.obnelia.app.core.view.user.welfare.MyOrderFragment;
import com.obnelia.app.widget.recycleview.CustomRecyclerView;
import com.obnelia.yzgame.R;

import org.junit.Test;

public class OrderJobsTest extends AppTest {

    /** The order list of the tab on show. */
    private RecyclerView orders(Activity screen) {
        // Moves the test clock on half a second first, letting pending page changes and loads
        // settle.
        advance(500);
        ViewPager pager = view(screen, R.id.view_pager);
        // instantiateItem at the current index returns the fragment the adapter holds for that
        // page. finishUpdate then closes any fragment transaction that call opened.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        pager.getAdapter().finishUpdate(pager);
        return ((CustomRecyclerView) page.getView().findViewById(R.id.list)).getRecyclerView();
    }

    /** Taps the tab at this index. */
    private void tab(Activity screen, int index) {
        TabLayout tabs = view(screen, R.id.tab_layout);
        // A TabLayout's first child is its strip of tab views, so index picks the tabs in order.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
    }

    private View button(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        idle();
        // Scrolls the row in and settles layout so that its view holder exists before the button
        // is looked up.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void buyPayWithPointsAndFinishedLinks() {
        login(MOBILE);
        Activity detail = open(GoodsDetailFragment.newInstance(4));
        click(detail, R.id.action);
        // MOBILE starts with 1000 points and goods 4 costs 500. Paying must leave 1000 - 500 = 500
        // on the server.
        assertShows(detail, "共有1000；将消耗500.00积分");
        click(detail, R.id.pay_btn);
        assertEquals("支付成功", lastToast());
        assertEquals(500, server.points(MOBILE));

        click(detail, R.id.go_share);
        assertShows(detail, "分享赚积分");
        // Back closes the share screen and returns to the detail screen for the next link.
        detail.onBackPressed();
        idle();
        click(detail, R.id.block1);
        assertShows(detail, "免费领号");
    }

    @Test
    public void orderRefusedWhenPointsShortOrGoodsSold() {
        // 13800000002 holds only 20 points, below the 500 that goods 4 needs, so the refusal must
        // leave the balance at 20.
        login("13800000002");
        Activity detail = open(GoodsDetailFragment.newInstance(4));
        click(detail, R.id.action);
        assertShows(detail, "积分不足");
        click(detail, R.id.pay_btn);
        assertEquals("积分不足", lastToast());
        assertEquals(20, server.points("13800000002"));

        // Goods 12 is already sold. The detail screen says so, and tapping buy is refused with a
        // toast.
        Activity sold = open(GoodsDetailFragment.newInstance(12));
        assertShows(sold, "已出售");
        click(sold, R.id.action);
        assertEquals("商品已出售", lastToast());
    }

    @Test
    public void myOrdersTabsCancelAndPay() {
        login(MOBILE);
        // There are three orders: goods 4 paid, and goods 10 and goods 1 unpaid. Tab 0 lists all
        // 3, tab 2 the 1 paid order, and tab 1 the 2 unpaid ones.
        server.placeOrder(MOBILE, 4, true);
        server.placeOrder(MOBILE, 10, false);
        String unpaid = server.placeOrder(MOBILE, 1, false);
        Activity screen = open(MyOrderFragment.newInstance(0));
        assertEquals(3, orders(screen).getAdapter().getItemCount());
        tab(screen, 2);
        assertEquals(1, orders(screen).getAdapter().getItemCount());
        tab(screen, 1);
        RecyclerView list = orders(screen);
        assertEquals(2, list.getAdapter().getItemCount());

        // The order cancelled from row 1 must be the unpaid one for goods 1, now at server status
        // 3, and the tab must drop to one row.
        click(button(list, 1, R.id.action_cancel));
        assertEquals("取消订单成功", lastToast());
        assertEquals(1, orders(screen).getAdapter().getItemCount());
        assertEquals(3, server.orderStatus(unpaid));

        click(button(orders(screen), 0, R.id.action_pay));
        assertShows(screen, "立即支付");
        click(screen, R.id.pay_btn);
        assertEquals(10, server.orderStatus(unpaid));
    }

    @Test
    public void orderDetailShowsDeliveredAccountToCopy() {
        login(MOBILE);
        String paid = server.placeOrder(MOBILE, 6, true);
        // Tab 2 lists paid orders, and the paid order for goods 6 is its only row.
        Activity screen = open(MyOrderFragment.newInstance(2));
        click(button(orders(screen), 0, R.id.action_detail));
        assertShows(screen, paid);
        // The delivered account yz00601 must be shown, and must be copied to the clipboard
        // unchanged.
        assertShows(screen, "yz00601");
        click(screen, R.id.account_copy);
        assertEquals("复制账号成功", lastToast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("yz00601", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

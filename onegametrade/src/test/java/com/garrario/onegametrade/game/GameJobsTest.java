/*
 * Exercises the game screens against the test server. The screens are a section list with paging
 * and pull-to-refresh, the genre catalogue inside the main screen, one game's accounts in two sort
 * orders, and the details screen with its claim, gift, help and download actions. Each test opens
 * a screen by an intent carrying the extras it reads, drives it with inherited helpers, and checks
 * the visible text, the next started intent or the server's point balance. Genre lists are seeded
 * into MMKV before the main screen starts. server.failNext and setPageSize force a page to fail or
 * land on a later page, so the screen must ask for it again.
 */
package com.garrario.onegametrade.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrario.onegametrade.AppTest;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.game.activity.GameAccountActivity;
import com.garrario.onegametrade.game.activity.GameDetailsActivity;
import com.garrario.onegametrade.game.activity.GameListActivity;
import com.garrario.onegametrade.game.bean.GameListForGenerBean;
import com.garrario.onegametrade.game.bean.GenerBean;
import com.garrario.onegametrade.imageselector.PreviewActivity;
import com.garrario.onegametrade.kefu.H5Activity;
import com.garrario.onegametrade.login.activity.LoginActivity;
import com.garrario.onegametrade.main.Mainactivity;
import com.garrario.onegametrade.me.activity.MyCardActivity;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

public class GameJobsTest extends AppTest {

    private static GameDetailsActivity details(String cid) {
        // cid is the extra the details screen loads its listing by.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailsActivity.class).putExtra("cid", cid);
        return start(GameDetailsActivity.class, intent);
    }

    /** The first list in the nearest section around this title. */
    private static RecyclerView listUnder(View title) {
        // Walks up from the title, searching each ancestor's subtree depth first, so the list
        // found is the nearest one around the title; if no ancestor holds a list, the walk leaves
        // the view tree and throws instead of returning null.
        for (View v = title; ; v = (View) v.getParent()) {
            RecyclerView list = firstList(v);
            if (list != null) {
                return list;
            }
        }
    }

    private static RecyclerView firstList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        // The loop condition also guards the cast, so a plain View ends the search with null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView list = firstList(((ViewGroup) v).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static int rows(RecyclerView list) {
        // Counts adapter items rather than laid-out children, so rows off screen count too.
        return list.getAdapter().getItemCount();
    }

    private static void saveGenres(String json) {
        // The TypeToken keeps the List<GenerBean> element type that a class literal would lose to
        // erasure; Gson parses leniently, accepting the unquoted keys and single quotes used here.
        List<GenerBean> genres = new Gson().fromJson(json, new TypeToken<List<GenerBean>>() {}.getType());
        MMkvUtils.saveGenerList(genres);
    }

    @Test
    public void sectionListPagesRefreshesAndOpensDetails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class).putExtra("type", 2);
        GameListActivity list = start(GameListActivity.class, intent);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(shows(list, "真香推荐"));
        // A scroll to the end must load a second page and raise the count. A refresh from the top
        // must then bring it back to exactly the first page's count, so refresh replaces the rows
        // rather than appending.
        int first = rows(rows);
        scrollToEnd(rows);
        assertTrue(rows(rows) > first);
        rows.scrollToPosition(0);
        pull(list.findViewById(R.id.refreshLayout));
        assertEquals(first, rows(rows));
        clickRow(rows, 0);
        // The first row of the refreshed list passes cid c1003 on to the details screen.
        assertEquals("c1003", nextIntent(GameDetailsActivity.class).getStringExtra("cid"));
    }

    @Test
    public void sectionListAsksAgainForAPageThatFailed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class).putExtra("type", 2);
        GameListActivity list = start(GameListActivity.class, intent);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        scrollPastAFailedPage(rows, "indexMore");
        // The listing checked here shows only once the failed page has been asked for again and
        // loaded.
        assertTrue(screen(list), shows(list, "策略新人号"));
        // A failed refresh must keep the rows already shown rather than clearing them.
        server.failNext("indexMore");
        pull(list.findViewById(R.id.refreshLayout));
        assertTrue(screen(list), shows(list, "策略新人号"));
    }

    /** A short screen, where the first page fills the list and the next waits for a scroll. */
    @Test
    @Config(qualifiers = "h200dp")
    public void catalogueAsksAgainForAPageThatFailed() {
        saveGenres("[{genre_id:'1',genre_name:'角色扮演'}]");
        // With two games per page, the game asserted absent below is not on the first page, so it
        // can only arrive with a later one.
        server.setPageSize(2);
        Mainactivity main = start(Mainactivity.class);
        click(main, R.id.tab_main_page_2);
        // Searching only inside the pager avoids picking up another view with the same id
        // elsewhere in the main screen.
        RecyclerView games = ((View) main.findViewById(R.id.viewPager)).findViewById(R.id.recyclerView);
        assertFalse(screen(games), screen(games).contains("龙城霸主"));
        scrollPastAFailedPage(games, "dcGamelist");
        assertTrue(screen(games), screen(games).contains("龙城霸主"));
    }

    @Test
    public void catalogueComesBackWhenTheScreenIsRebuilt() {
        saveGenres("[{genre_id:'1',genre_name:'角色扮演'},{genre_id:'2',genre_name:'策略'}]");
        Mainactivity main = start(Mainactivity.class);
        click(main, R.id.tab_main_page_2);
        // After the rebuild, the catalogue must show its games again without another tab click.
        main = recreate(main);
        RecyclerView games = ((View) main.findViewById(R.id.viewPager)).findViewById(R.id.recyclerView);
        assertTrue(screen(games), screen(games).contains("山海仙途"));
    }

    @Test
    public void catalogueShowsGamesOfEachGenre() {
        saveGenres("[{genre_id:'1',genre_name:'角色扮演'},{genre_id:'2',genre_name:'策略'}]");
        Mainactivity main = start(Mainactivity.class);
        click(main, R.id.tab_main_page_2);
        assertTrue(shows(main, "幻灵卡牌"));
        // Row 1 is the second seeded genre, whose games replace those of the first.
        clickRow(main.findViewById(R.id.tab_recyclerView), 1);
        assertTrue(screen(main), shows(main, "三国霸业"));
        clickRow(main, "三国霸业");
        // The whole game bean travels as a Serializable extra; gameid 102 shows the tapped row's
        // game reached the account screen.
        GameListForGenerBean game = (GameListForGenerBean) nextIntent(GameAccountActivity.class).getSerializableExtra("gameBean");
        assertEquals("102", game.getGameid());
    }

    @Test
    public void accountsOfAGameInBothSortOrders() {
        GameListForGenerBean game = new Gson().fromJson("{gameid:'101',gamename:'山海仙途'}", GameListForGenerBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameAccountActivity.class).putExtra("gameBean", game);
        GameAccountActivity accounts = start(GameAccountActivity.class, intent);
        String byNew = screen(accounts);
        // The default order puts the newer listing first; tv_most_ke reverses the two, which
        // proves the second order was applied.
        assertTrue(byNew, byNew.indexOf("新区开荒小号") < byNew.indexOf("满级仙尊号"));
        click(accounts, R.id.tv_most_ke);
        String byPay = screen(accounts);
        assertTrue(byPay, byPay.indexOf("满级仙尊号") < byPay.indexOf("新区开荒小号"));
        clickRow(accounts.findViewById(R.id.recyclerView), 0);
        assertEquals("c1001", nextIntent(GameDetailsActivity.class).getStringExtra("cid"));
    }

    /** A short screen, where one row fills the list and the next page waits for a scroll. */
    @Test
    @Config(qualifiers = "h200dp")
    public void accountsOfAGameAskAgainForAPageThatFailed() {
        server.setPageSize(1);
        GameListForGenerBean game = new Gson().fromJson("{gameid:'101',gamename:'山海仙途'}", GameListForGenerBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameAccountActivity.class).putExtra("gameBean", game);
        GameAccountActivity accounts = start(GameAccountActivity.class, intent);
        RecyclerView rows = accounts.findViewById(R.id.recyclerView);
        assertFalse(shows(accounts, "满级仙尊号 坐骑全开"));
        scrollPastAFailedPage(rows, "dcGamelist2");
        assertTrue(screen(accounts), shows(accounts, "满级仙尊号 坐骑全开"));
    }

    @Test
    public void detailsOfAGameWithoutPicturesOrVideo() {
        GameDetailsActivity details = details("c1007");
        assertTrue(screen(details), shows(details, "化神期修士号") && shows(details, "九州修仙传"));
    }

    @Test
    public void detailsShowAllSectionsAndTabsScrollToThem() {
        GameDetailsActivity details = details("c1001");
        String screen = screen(details);
        // Each fragment stands for one section of the details page that must appear in the screen
        // text.
        for (String part : new String[]{"满级仙尊号 坐骑全开", "20", "首充6折", "仙源一区", "648", "领取后7天内登录", "御剑飞行", "仙途新手礼包", "推荐游戏", "化神期修士号"}) {
            assertTrue(part + " in\n" + screen, screen.contains(part));
        }
        // Each tab scrolls to its section, so the process section gives a larger scrollY than the
        // gift section, and gift must exceed zero so a click that did nothing fails.
        click(details, R.id.tv_liucheng);
        int liucheng = details.findViewById(R.id.scrollView).getScrollY();
        click(details, R.id.tv_game_Gift);
        int gift = details.findViewById(R.id.scrollView).getScrollY();
        assertTrue(liucheng + " " + gift, liucheng > gift && gift > 0);
        clickRow(listUnder(text(details, "游戏截图")), 0);
        nextIntent(PreviewActivity.class);
        clickRow(details, "化神期修士号");
        // A recommended listing opens details by unid instead of cid.
        assertEquals("u1007", nextIntent(GameDetailsActivity.class).getStringExtra("unid"));
    }

    @Test
    public void claimForPointsThenNotEnoughPointsLeadsToTasks() throws Exception {
        login();
        GameDetailsActivity details = details("c1001");
        click(text(details, "立即领号"));
        // The confirmation title is Spanned, and its first ClickableSpan must cover exactly the
        // cost, 20.
        Spanned title = (Spanned) text(details, "将消耗20积分").getText();
        ClickableSpan cost = title.getSpans(0, title.length(), ClickableSpan.class)[0];
        assertEquals("20", title.subSequence(title.getSpanStart(cost), title.getSpanEnd(cost)).toString());
        click(details, R.id.tv_confirm);
        assertTrue(screen(details), shows(details, "账号：og100101"));
        click(details, R.id.tv_copy_c);
        ClipboardManager clip = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("og100101", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The balance drops by the 20 shown in the title, from 30 to 10.
        assertEquals(10, (int) server.points("13800000001"));
        details = details("c1003");
        // With 10 points left the claim cannot go through, and the earn-points option opens the
        // main screen at position 2 without changing the balance.
        click(text(details, "立即领号"));
        click(details, R.id.tv_confirm);
        click(details, R.id.tv_toget_jf);
        assertEquals("2", nextIntent(Mainactivity.class).getStringExtra("position"));
        assertEquals(10, (int) server.points("13800000001"));
    }

    @Test
    public void freeClaimNeedsLoginAndAnAccountNotReadyComesLater() throws Exception {
        // Claiming while logged out starts the login screen instead.
        GameDetailsActivity details = details("c1002");
        click(text(details, "立即领号"));
        nextIntent(LoginActivity.class);
        login();
        click(text(details, "立即领号"));
        // Once logged in, the free claim is offered and spends nothing, so the balance stays at
        // 30.
        assertTrue(shows(details, "将使用免费领号"));
        click(details, R.id.tv_confirm);
        assertTrue(shows(details, "账号：og100201"));
        assertEquals(30, (int) server.points("13800000001"));
        details = details("c1007");
        click(text(details, "立即领号"));
        click(details, R.id.tv_confirm);
        // For c1007 a tip is shown instead of the account block, yet the balance drops by 15, from
        // 30 to 15.
        assertTrue(details.findViewById(R.id.tv_tip2).isShown());
        assertFalse(details.findViewById(R.id.lin_account).isShown());
        assertEquals(15, (int) server.points("13800000001"));
    }

    @Test
    public void giftCodeClaimedOrRefused() throws Exception {
        login();
        GameDetailsActivity details = details("c1001");
        click(text(details, "领取"));
        assertTrue(screen(details), shows(details, "激活码：XT8K2M9Q"));
        details = details("c1005");
        click(text(details, "领取"));
        // A gift with no codes left is reported by toast, and no activation code appears.
        assertEquals("礼包已领完", toast());
        assertTrue(!shows(details, "激活码"));
    }

    @Test
    public void giftInfoMyGiftsAndHelpCentre() throws Exception {
        login();
        GameDetailsActivity details = details("c1001");
        // Clicking the row that holds the gift title opens its info dialog, whose content text is
        // checked and then closed with ok.
        click((View) text(details, "仙途新手礼包").getParent());
        assertEquals("灵石x500、坐骑碎片x10", ((TextView) details.findViewById(R.id.tv_content)).getText().toString());
        click(details, R.id.ok);
        click(details, R.id.tv_my_card);
        nextIntent(MyCardActivity.class);
        click(text(details, "客服"));
        // The help page opens in H5Activity, with its title passed as the title extra.
        assertEquals("帮助中心", nextIntent(H5Activity.class).getStringExtra("title"));
    }

    @Test
    public void downloadOpensLinkOrTellsThereIsNone() {
        GameDetailsActivity details = details("c1001");
        click(text(details, "下载游戏"));
        // getNextStartedActivity returns the view intent even though no activity handles it here,
        // so its URL can be checked.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(view.getDataString().endsWith("download/game_101.apk"));
        details = details("c1007");
        click(text(details, "下载游戏"));
        // Without a download link, a dialog with an ok button is shown instead.
        assertTrue(details.findViewById(R.id.ok).isShown());
    }
}

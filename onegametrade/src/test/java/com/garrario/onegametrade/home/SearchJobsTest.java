/*
 * Exercises the search screen: hot-game taps, typing into et_search, the result list, the history
 * chips and the back button. Each test starts SearchActivity and reads back the box text, a list's
 * rendered text or the history container's child count.
 */
package com.garrario.onegametrade.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garrario.onegametrade.AppTest;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.game.activity.GameDetailsActivity;
import com.garrario.onegametrade.home.activity.SearchActivity;

import org.junit.Test;

public class SearchJobsTest extends AppTest {

    private static void type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        // The idle() call comes before the caller's assertions, so work queued by the text change
        // has run before anything is checked.
        idle();
    }

    private static String box(SearchActivity search) {
        return ((EditText) search.findViewById(R.id.et_search)).getText().toString();
    }

    @Test
    public void hotGameTapSearchesItAndKeepsIt() {
        SearchActivity search = start(SearchActivity.class);
        // The hot list shows a different game than the one row 0 searches for, so the tap is
        // checked through the box text. The single history chip comes from that one search.
        assertTrue(shows(search, "剑影江湖"));
        clickRow(search.findViewById(R.id.hot_recyclerView), 0);
        assertEquals("山海仙途", box(search));
        assertEquals(1, ((android.view.ViewGroup) search.findViewById(R.id.history)).getChildCount());
    }

    @Test
    public void typingSearchesByNameOrShowsNothingFound() {
        SearchActivity search = start(SearchActivity.class);
        type(search, "仙");
        String screen = screen(search.findViewById(R.id.search_recyclerView));
        // The single character matches inside both names rather than at their start, and the third
        // name is excluded, so matching is by containment within the name.
        assertTrue(screen, screen.contains("山海仙途") && screen.contains("九州修仙传") && !screen.contains("三国霸业"));
        type(search, "不存在的游戏");
        assertTrue(shows(search, "没有找到相关内容"));
    }

    @Test
    public void foundGameListsItsAccountsAndOpensOne() {
        SearchActivity search = start(SearchActivity.class);
        type(search, "山海");
        RecyclerView list = search.findViewById(R.id.search_recyclerView);
        clickRow(list, 0);
        assertTrue(screen(search), shows(search, "满级仙尊号 坐骑全开"));
        // The first tap turns the same RecyclerView into the game's account list, so this second
        // tap on row 0 hits an account, not a game.
        clickRow(list, 0);
        assertTrue(nextIntent(GameDetailsActivity.class).hasExtra("cid"));
    }

    @Test
    public void historyChipsRefillAndClear() {
        SearchActivity search = start(SearchActivity.class);
        // Searching with an empty box must be refused with a toast.
        click(text(search, "搜索"));
        assertEquals("请输入搜索内容", toast());
        type(search, "三国");
        click(text(search, "搜索"));
        type(search, "卡牌");
        click(text(search, "搜索"));
        // Emptying the box brings the history back into view, where the newer search must be
        // listed before the older one.
        type(search, "");
        String screen = screen(search);
        assertTrue(screen, screen.indexOf("卡牌") < screen.indexOf("三国"));
        click(text(search, "三国"));
        assertEquals("三国", box(search));
        // Clearing history needs a confirmation tap. After it, both the empty placeholder and a
        // zero child count are checked.
        click(search, R.id.iv_his_clean);
        click(search, R.id.tv_confirm);
        assertTrue(search.findViewById(R.id.lin_his_empty).isShown());
        assertEquals(0, ((android.view.ViewGroup) search.findViewById(R.id.history)).getChildCount());
    }

    @Test
    public void backClearsTheBoxFirst() {
        SearchActivity search = start(SearchActivity.class);
        type(search, "仙");
        // With text in the box, the first back only empties it. Only a second back, with the box
        // empty, finishes the activity.
        click(text(search, "返回"));
        assertEquals("", box(search));
        assertFalse(search.isFinishing());
        click(text(search, "返回"));
        assertTrue(search.isFinishing());
    }
}

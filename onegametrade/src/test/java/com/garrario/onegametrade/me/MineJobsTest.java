/*
 * Tests the mine tab of Mainactivity: its header before and after login, the menu rows and the
 * pages they open, cache clearing, and the claimed-account and gift-code lists. Data for the lists
 * is created by posting actions straight to the test server with the user's auth before the page
 * is opened. Two tests use a 200dp-high screen and a page size of 1, so a second page loads only
 * on scroll. Those tests check that a page which failed is requested again.
 */
package com.garrario.onegametrade.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.garrario.onegametrade.AppTest;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.home.activity.MessageActivity;
import com.garrario.onegametrade.kefu.H5Activity;
import com.garrario.onegametrade.login.activity.LoginActivity;
import com.garrario.onegametrade.main.Mainactivity;
import com.garrario.onegametrade.me.activity.MyCardActivity;
import com.garrario.onegametrade.me.activity.MyUserNumActivity;
import com.garrario.onegametrade.me.bean.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class MineJobsTest extends AppTest {

    /** The "mine" tab. */
    private static Mainactivity mine() {
        Mainactivity main = start(Mainactivity.class);
        click(main, R.id.tab_main_page_3);
        return main;
    }

    /** Taps a view of the "mine" page (some of its ids are also in the activity's own layout). */
    private static void tap(Mainactivity main, int id) {
        // The MeFragment is found among the attached fragments and the id is looked up in its view
        // only. get() throws if no MeFragment is attached, which is why callers open the tab
        // through mine() first.
        click(main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get().getView().findViewById(id));
    }

    /** A call to the stand-in in the user's session, as a screen elsewhere in the app makes it. */
    private static void call(UserInfo user, String action, String fields) throws Exception {
        // fields is appended as given, so each value must already be form-encoded and joined with
        // "&".
        post("action=" + action + "&auth=" + user.getAuth() + "&" + fields);
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip. If nothing has been copied yet, getPrimaryClip
        // returns null and this throws.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String title() {
        // Each call expects one more H5Activity intent and returns its title extra.
        return nextIntent(H5Activity.class).getStringExtra("title");
    }

    @Test
    public void headerShowsTheUserOnceLoggedIn() {
        Mainactivity main = mine();
        // When logged out, the header shows the login prompt, and the version text is checked
        // alongside it.
        assertTrue(shows(main, "登录/注册") && shows(main, "您还未进行登录") && shows(main, "版本号：1.4.1"));
        tap(main, R.id.lin_user);
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pass)).setText("123456");
        click(text(login, "登录"));
        assertTrue(login.isFinishing());
        assertTrue(screen(main), shows(main, "玩家0001") && shows(main, "手机：13800000001"));
    }

    @Test
    public void menuRowsOpenTheirPagesAndCacheIsCleared() throws Exception {
        Mainactivity main = mine();
        // The account row first demands login. After login() the same row opens the account list.
        tap(main, R.id.tv_account);
        nextIntent(LoginActivity.class);
        login();
        tap(main, R.id.tv_msg);
        nextIntent(MessageActivity.class);
        tap(main, R.id.tv_account);
        nextIntent(MyUserNumActivity.class);
        tap(main, R.id.tv_gift);
        nextIntent(MyCardActivity.class);
        tap(main, R.id.iv_kefu);
        assertEquals("帮助中心", title());
        tap(main, R.id.tv_about_me);
        assertEquals("关于我们", title());
        tap(main, R.id.tv_user_agreement);
        assertEquals("用户协议", title());
        tap(main, R.id.tv_priv_agreement);
        assertEquals("隐私协议", title());
        tap(main, R.id.tv_yq);
        assertEquals("邀请好友", title());

        // A 4096-byte file in the cache dir gives the clearing step something to remove. Its
        // absence is checked after confirming with the dialog's positive button.
        File junk = new File(main.getCacheDir(), "junk");
        Files.write(junk.toPath(), new byte[4096]);
        tap(main, R.id.lin_cache);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("清理缓存成功", toast());
        assertFalse(junk.exists());
    }

    @Test
    public void myAccountsListEachClaimAndCopyIt() throws Exception {
        UserInfo me = login();
        // Two claims, u1001/c1001 and u1002/c1002, which the list is expected to number as account
        // 1 and account 2.
        call(me, "usernumget", "unid=u1001&cid=c1001");
        call(me, "usernumget", "unid=u1002&cid=c1002");
        tap(mine(), R.id.tv_account);
        MyUserNumActivity page = next(MyUserNumActivity.class);
        String screen = screen(page);
        assertTrue(screen, screen.contains("仅记录领取账号的初始信息") && screen.contains("山海仙途") && screen.contains("账号1：og100101") && screen.contains("账号2：og100201"));
        click(page, R.id.tv_copy_pa);
        // The first row's copy button must put that account's password on the clipboard.
        assertEquals("pw10011x", clip());
    }

    /** A short screen, where one game fills the list and the next page waits for a scroll. */
    @Test
    @Config(qualifiers = "h200dp")
    public void myAccountsAskAgainForAPageThatFailed() throws Exception {
        UserInfo me = login();
        call(me, "usernumget", "unid=u1002&cid=c1002");
        call(me, "usernumget", "unid=u1004&cid=c1004");
        // Set after the claims, so only the page reads are limited. The asserted account is
        // expected not to be on the first page.
        server.setPageSize(1);
        tap(mine(), R.id.tv_account);
        MyUserNumActivity page = next(MyUserNumActivity.class);
        assertFalse(shows(page, "账号1：og100201"));
        // Given the action name of the list request, scrollPastAFailedPage scrolls through a
        // failed load. The account must appear only after that page is asked for again.
        scrollPastAFailedPage(page.findViewById(R.id.recyclerView), "myUsernum");
        assertTrue(screen(page), shows(page, "账号1：og100201"));
    }

    @Test
    public void myGiftCodesListEachCodeAndCopyIt() throws Exception {
        UserInfo me = login();
        call(me, "getcard", "cardid=9001");
        call(me, "getcard", "cardid=9002");
        tap(mine(), R.id.tv_gift);
        MyCardActivity page = next(MyCardActivity.class);
        String screen = screen(page);
        // Two codes claimed, and both must be listed.
        assertTrue(screen, screen.contains("激活码：XT8K2M9Q") && screen.contains("激活码：XTV9A4C2"));
        click(page, R.id.tv_copy);
        // The copy button of the first row copies that row's code.
        assertEquals("XT8K2M9Q", clip());
    }

    /** A short screen, where one game fills the list and the next page waits for a scroll. */
    @Test
    @Config(qualifiers = "h200dp")
    public void myGiftCodesAskAgainForAPageThatFailed() throws Exception {
        UserInfo me = login();
        call(me, "getcard", "cardid=9001");
        call(me, "getcard", "cardid=9003");
        // Only page reads are limited to one code each. The asserted code is expected not to be on
        // the first page.
        server.setPageSize(1);
        tap(mine(), R.id.tv_gift);
        MyCardActivity page = next(MyCardActivity.class);
        assertFalse(shows(page, "激活码：XT8K2M9Q"));
        // The code must appear only after the failed page of the userCard list is requested again.
        scrollPastAFailedPage(page.findViewById(R.id.recyclerView), "userCard");
        assertTrue(screen(page), shows(page, "激活码：XT8K2M9Q"));
    }
}

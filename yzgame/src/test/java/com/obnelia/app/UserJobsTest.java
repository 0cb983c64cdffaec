/*
 * Tests the user centre tab logged out and in, the favourites and footprint lists, settings
 * (cache, agreement, about, logout), real-name certification, changing the bound phone, and SMS
 * login with its failures. Data is seeded by posting straight to the server API with the call
 * helper, and the server page size is lowered so paging is reached with few rows. userTab opens
 * MainActivity, dismisses any popups and switches to the user tab, where text reads the fields.
 */
package com.obnelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.obnelia.app.core.data.model.user.UserInfoVo;
import com.obnelia.app.core.view.login.LoginActivity;
import com.obnelia.app.core.view.main.MainActivity;
import com.obnelia.app.core.view.user.MyStoreItemFragment;
import com.obnelia.app.core.view.user.MyWayItemFragment;
import com.obnelia.app.core.view.user.UserSettingFragment;
import com.obnelia.app.glide.GlideModuleConfig;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.widget.recycleview.CustomRecyclerView;
import com.obnelia.yzgame.R;

import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** User centre tab, favourites, footprints, settings, certification, phone change and SMS login. */
public class UserJobsTest extends AppTest {

    @Test
    public void userTabLoggedOutThenIn() {
        Activity main = userTab();
        // Logged out, the tab shows placeholders, and tapping the name must start LoginActivity.
        assertEquals("请登录", text(main, R.id.nick_name));
        assertEquals("--", text(main, R.id.point_num));
        click(main, R.id.nick_name);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        UserInfoVo.DataBean user = login(MOBILE);
        // One favourite, goods 4, makes the tab's favourite count read 1.
        call(user, "gamexhfavorite", "xhid=4");
        // A fresh MainActivity is opened so the tab loads with the logged-in user.
        main = userTab();
        assertEquals("玩家0001", text(main, R.id.nick_name));
        // The number is shown masked: the first three and last four digits stay visible, and the
        // middle four become stars.
        assertEquals("138****0001", text(main, R.id.phone));
        assertEquals("1000", text(main, R.id.point_num));
        assertEquals("1", text(main, R.id.store_num));
    }

    @Test
    public void favouritesPageAndFootprintsOpenGoods() {
        UserInfoVo.DataBean user = login(MOBILE);
        // This seeds seven favourites (goods 3 to 9) and two views, goods 4 and then goods 10.
        // With a page size of 5, favourites load as 5 rows and reach 7 after scrolling.
        for (int id = 3; id <= 9; id++) call(user, "gamexhfavorite", "xhid=" + id);
        call(user, "gamexhinfo", "xhid=4");
        call(user, "gamexhinfo", "xhid=10");
        server.setPageSize(5);

        Activity store = open(new MyStoreItemFragment());
        RecyclerView list = ((CustomRecyclerView) view(store, R.id.list)).getRecyclerView();
        assertEquals(5, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(7, list.getAdapter().getItemCount());

        Activity way = open(new MyWayItemFragment());
        list = ((CustomRecyclerView) view(way, R.id.list)).getRecyclerView();
        // Footprints list both viewed goods with the one viewed last, goods 10, at row 0. Tapping
        // that row must make the server's last gamexhinfo call carry xhid 10.
        assertEquals(2, list.getAdapter().getItemCount());
        assertShows(way, "问道60级满灵宝号");
        clickItem(list, 0);
        assertShows(way, "天龙八部70级账号");
        assertEquals("10", server.lastParams("gamexhinfo").get("xhid"));
    }

    @Test
    public void favouritesAskForAFailedPageAgain() {
        UserInfoVo.DataBean user = login(MOBILE);
        for (int id = 3; id <= 9; id++) call(user, "gamexhfavorite", "xhid=" + id);
        server.setPageSize(5);

        Activity store = open(new MyStoreItemFragment());
        RecyclerView list = ((CustomRecyclerView) view(store, R.id.list)).getRecyclerView();
        // The next favourites request fails, so scrolling to the end leaves the list at 5 rows.
        server.failNext("user_gamexh");
        scrollToEnd(list);
        assertEquals(5, list.getAdapter().getItemCount());

        // Scrolling back a little and then to the end again must request page 2 once more rather
        // than page 3, filling the list to 7.
        list.scrollBy(0, -50);
        scrollToEnd(list);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("2", server.lastParams("user_gamexh").get("page"));
    }

    @Test
    public void settingsClearCacheAboutAgreementsAndLogOut() throws Exception {
        login(MOBILE);
        Activity main = userTab();
        // A 4096-byte file in the image cache dir, which clearing the cache must delete.
        File junk = new File(GlideModuleConfig.getCacheDir(main), "junk");
        junk.getParentFile().mkdirs();
        Files.write(junk.toPath(), new byte[4096]);
        Activity page = open(new UserSettingFragment());
        assertEquals("手机：138****0001", text(page, R.id.phone));

        click(page, R.id.clear_block);
        // The confirm dialog is answered through its yes button.
        click(find(page, "是"));
        assertEquals("清理缓存成功", lastToast());
        assertFalse(junk.exists());

        click(page, R.id.register_block);
        Intent browser = nextStarted();
        // The register agreement opens a browser screen, and its url extra must end with the
        // agreement page.
        assertTrue(browser.getStringExtra("url").endsWith("agreement/register.html"));

        click(page, R.id.about_block);
        assertShows(page, page.getString(R.string.about_text));
        // Back closes the about screen before logout is tried.
        page.onBackPressed();
        idle();

        click(page, R.id.btn_logout);
        click(find(page, "是"));
        assertFalse(UserManager.getInstance().isLogin());
        // Logout finishes the settings screen, and the main tab opened earlier must return to its
        // placeholders without being reopened.
        assertTrue(page.isFinishing());
        assertEquals("请登录", text(main, R.id.nick_name));
        assertEquals("--", text(main, R.id.point_num));
    }

    @Test
    public void certificationRefusesEmptyNameAndBadIdThenLocks() {
        login(MOBILE);
        Activity page = open(new UserSettingFragment());
        click(page, R.id.real_block);
        // With both fields empty, the commit is refused on the name first.
        click(page, R.id.btn_commit);
        assertEquals("请输入真实姓名", lastToast());

        ((EditText) view(page, R.id.edit_real_name)).setText("张三");
        ((EditText) view(page, R.id.edit_id_card_number)).setText("11010119900307");
        // A 14-digit id is refused. The 18-digit id below is accepted.
        click(page, R.id.btn_commit);
        assertEquals("身份证号码格式不正确", lastToast());

        ((EditText) view(page, R.id.edit_id_card_number)).setText("110101199003071234");
        click(page, R.id.btn_commit);
        assertEquals("实名认证成功", lastToast());

        // Once certified, reopening the form shows it locked and holding the saved id number.
        click(page, R.id.real_block);
        assertFalse(view(page, R.id.edit_real_name).isEnabled());
        assertEquals("110101199003071234", text(page, R.id.edit_id_card_number));
    }

    @Test
    public void certificationTellsWhenTheProfileCannotBeFetched() {
        login(MOBILE);
        Activity page = open(new UserSettingFragment());
        click(page, R.id.real_block);
        ((EditText) view(page, R.id.edit_real_name)).setText("张三");
        ((EditText) view(page, R.id.edit_id_card_number)).setText("110101199003071234");
        // The profile request made during the commit fails. The user is told the server is busy,
        // and the progress text must not stay on screen.
        server.failNext("community_user_center");
        click(page, R.id.btn_commit);
        assertEquals("服务器繁忙，请稍后重试", lastToast());
        assertFalse(screen(page).contains("正在实名认证..."));
    }

    @Test
    public void changeBoundPhoneInTwoSteps() {
        login(MOBILE);
        Activity page = open(new UserSettingFragment());
        click(page, R.id.phone_block);
        // Step one sends a code to the current number, and the code the server recorded is
        // entered.
        click(page, R.id.tv_send_code);
        ((EditText) view(page, R.id.code)).setText(server.lastSmsCode(MOBILE));
        click(page, R.id.next_step);

        ((EditText) view(page, R.id.phone)).setText("1380000");
        // A seven-digit number is refused with a toast.
        click(page, R.id.tv_send_code2);
        assertEquals("请输入正确的手机号", lastToast());
        ((EditText) view(page, R.id.phone)).setText("13900000003");
        click(page, R.id.tv_send_code2);
        ((EditText) view(page, R.id.code2)).setText(server.lastSmsCode("13900000003"));
        // performClick is used so nothing runs between the tap and the edit below. The result must
        // still report 13900000003, not the number typed afterwards.
        view(page, R.id.finish_step).performClick();
        ((EditText) view(page, R.id.phone)).setText("13900000009"); // typed while the number is being checked
        idle();

        assertEquals("修改手机成功", lastToast());
        // The account's 1000 points must now belong to the new number on the server.
        assertEquals(1000, server.points("13900000003"));
        assertEquals("手机：139****0003", text(page, R.id.phone));
    }

    @Test
    public void smsLoginFromTheUserTabWithResentCodeShowsTheUser() {
        Activity main = userTab();
        click(main, R.id.nick_name);
        LoginActivity page = follow();
        ((EditText) view(page, R.id.phone)).setText("1380000000");
        // A ten-digit number is refused.
        click(page, R.id.action_code);
        assertEquals("请输入正确的手机号", lastToast());
        ((EditText) view(page, R.id.phone)).setText("13800000002");
        // A code is requested and then a wrong one is entered. Login must fail, the page must stay
        // open, and no user may be logged in.
        click(page, R.id.action_code);
        ((EditText) view(page, R.id.code)).setText("000000");
        click(page, R.id.action_login);
        assertEquals("验证码错误", lastToast());
        assertFalse(page.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());

        // Moves the clock on 62 seconds, past the wait before another code can be requested.
        advance(62000);
        click(page, R.id.tv_send_code);
        ((EditText) view(page, R.id.code)).setText(server.lastSmsCode("13800000002"));
        // With the real code, login succeeds, finishes the page, and updates the main tab already
        // open to show 20 points.
        click(page, R.id.action_login);
        assertEquals("登录成功", lastToast());
        assertTrue(page.isFinishing());
        assertEquals("玩家0002", UserManager.getInstance().getUser().username);
        assertEquals(20, UserManager.getInstance().getUser().getIntegral());
        assertEquals("玩家0002", text(main, R.id.nick_name));
        assertEquals("20", text(main, R.id.point_num));
    }

    @Test
    public void loginWhoseProfileCannotBeFetchedStaysLoggedOut() {
        LoginActivity page = open(LoginActivity.class);
        ((EditText) view(page, R.id.phone)).setText("13800000002");
        click(page, R.id.action_code);
        ((EditText) view(page, R.id.code)).setText(server.lastSmsCode("13800000002"));
        // Only the profile request fails. The login must not be kept, and the page stays open.
        server.failNext("community_user_center");
        click(page, R.id.action_login);
        assertEquals("服务器繁忙，请稍后重试", lastToast());
        assertFalse(page.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    private Activity userTab() {
        Activity main = open(MainActivity.class);
        // Dismisses every popup shown at start before the tab is tapped.
        for (Dialog popup : shownDialogs()) popup.dismiss();
        click(main, R.id.tab_main_page_4);
        return main;
    }

    private String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Calls the API as the user, as the goods screens do (favourite, view). */
    private void call(UserInfoVo.DataBean user, String api, String field) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl()).openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                // field is one name=value pair that is already joined, sent unencoded after the
                // credentials.
                out.write(("api=" + api + "&uid=" + user.getUid() + "&token=" + user.getToken() + "&" + field)
                        .getBytes(StandardCharsets.UTF_8));
            }
            // The body is read and discarded, and reading it makes the helper wait for the reply.
            http.getInputStream().readAllBytes();
        } catch (java.io.IOException e) {
            // IO failures are rethrown unchecked so that tests can call the helper without throws
            // clauses.
            throw new IllegalStateException(e);
        }
    }
}

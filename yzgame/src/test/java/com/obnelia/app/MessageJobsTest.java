/*
 * Exercises the messages tab and push handling against the AppTest server. The cases are the
 * logged-out prompt, logging out and back in to an account without messages, an expired session,
 * paging and row links, and push notifications. Server calls such as sendMessage, setPageSize and
 * expireSession set up data before a screen is opened. The private buy and call helpers post form
 * requests straight to server.baseUrl(), so an order exists without driving the goods screens.
 */
package com.obnelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonParser;
import com.igexin.sdk.message.GTTransmitMessage;
import com.obnelia.app.core.data.model.user.UserInfoVo;
import com.obnelia.app.core.view.login.LoginActivity;
import com.obnelia.app.core.view.main.MainActivity;
import com.obnelia.app.core.view.main.MessageMainFragment;
import com.obnelia.app.core.view.message.MessageActivity;
import com.obnelia.app.core.view.user.UserSettingFragment;
import com.obnelia.app.push.PushIntentService;
import com.obnelia.app.session.UserManager;
import com.obnelia.yzgame.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Messages: the tab logged out and in, its rows' links and paging; the push notification. */
public class MessageJobsTest extends AppTest {

    @Test
    public void loggedOutTabAsksForLogin() {
        Activity page = open(new MessageMainFragment());
        assertShows(page, "登录后查看消息");
        click(page, R.id.action_login);
        // The login prompt starts LoginActivity, and the intent returned by nextStarted() is
        // checked by its component class name.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logoutAndLoginToAnAccountWithoutMessages() {
        login(MOBILE);
        Activity page = open(new MessageMainFragment());
        assertShows(page, "欢迎使用");
        Activity settings = open(new UserSettingFragment());
        click(settings, R.id.btn_logout);
        // Confirms the logout dialog through its yes button text.
        click(find(settings, "是"));
        // The messages fragment was opened before the logout and must return to its login prompt
        // without being reopened.
        assertShows(page, "登录后查看消息");

        click(page, R.id.action_login);
        LoginActivity login = follow();
        // 13800000002 is a different account from MOBILE. After this login the page must show
        // neither the login prompt nor the welcome row that MOBILE had.
        smsLogin(login, "13800000002");
        String shown = screen(page);
        assertFalse(shown, shown.contains("登录后查看消息"));
        assertFalse(shown, shown.contains("欢迎使用"));
    }

    @Test
    public void expiredSessionSendsUserToLoginAgain() {
        login(MOBILE);
        // The session is expired on the server after the local login, so the app still counts as
        // logged in until the messages request is refused.
        server.expireSession(MOBILE);
        Activity page = open(new MessageMainFragment());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", lastToast());
        assertFalse(UserManager.getInstance().isLogin());
        // The list shows the expiry text and a retry line, joined by a newline.
        assertShows(page, "登录已失效，请重新登录\n点击重试");
    }

    @Test
    public void messagesPageCopyLinkAndOpenOrder() {
        UserInfoVo.DataBean user = login(MOBILE);
        // Buying goods 6 through the API gives an order id, and a message row later links to that
        // order.
        String order = buy(user, 6);
        for (int i = 1; i <= 4; i++) server.sendMessage(MOBILE, "活动" + i, "新活动上线", "", "");
        server.sendMessage(MOBILE, "新版本上线", "点击下载最新版", "", "http://127.0.0.1/app.apk");
        // Five messages are sent here. With a page size of 5 the first page holds 5 rows, and the
        // total of 8 after paging means three rows come from beyond these five.
        server.setPageSize(5);

        Activity page = open(MainActivity.class);
        // Closes a dialog only when one is on show, so the tab tap below reaches the main screen.
        if (!shownDialogs().isEmpty()) click(page, R.id.close);
        click(page, R.id.tab_main_page_3);
        RecyclerView list = ((com.obnelia.app.widget.recycleview.CustomRecyclerView) view(page, R.id.list)).getRecyclerView();
        assertEquals(5, list.getAdapter().getItemCount());
        // Scrolling to the end must load the next page, and the server's last messages request
        // must carry page 2.
        scrollToEnd(list);
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("2", server.lastParams("msg_kefumsg").get("page"));

        // Row 0 is the message sent last, the one with a link. Its down button copies that link to
        // the clipboard.
        click(rowView(list, 0).findViewById(R.id.down));
        assertEquals("链接已复制", lastToast());
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/app.apk", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Row 5 lies on the second page, so rowView scrolls to it first. Its order button must
        // open the order bought above.
        click(rowView(list, 5).findViewById(R.id.order));
        Activity detail = follow();
        assertShows(detail, order);
        assertShows(detail, "和平精英");
    }

    @Test
    public void pushNotifiesOnlyLoggedInUserAndOpensMessages() throws Exception {
        // The service is built directly and fed a transmit message whose payload is JSON holding a
        // title and content.
        PushIntentService service = Robolectric.buildService(PushIntentService.class).create().get();
        GTTransmitMessage push = new GTTransmitMessage();
        push.setPayload("{\"msgtitle\":\"订单发货通知\",\"msgcontent\":\"您的账号已发货\"}".getBytes(StandardCharsets.UTF_8));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        service.onReceiveMessageData(service, push);
        // While no user is logged in, the payload must post no notification.
        assertEquals(0, shadowOf(manager).size());

        login(MOBILE);
        service.onReceiveMessageData(service, push);
        // idle() runs pending work before the notification manager is read.
        idle();
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("订单发货通知", shadowOf(shown).getContentTitle().toString());
        // Sending the content intent, as a tap would, must open MessageActivity showing the
        // welcome message.
        shown.contentIntent.send();
        MessageActivity messages = follow();
        assertShows(messages, "欢迎使用");
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row is
     * scrolled in and layout settled first. The assert turns a missing holder into a clear
     * failure.
     */
    private View rowView(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /** Buys goods for the user through the API, as the goods screens do: the order id. */
    private String buy(UserInfoVo.DataBean user, int xhid) {
        // gamexhpayorder creates the order and returns data.orderid, and gamexhpay then pays that
        // order by its id.
        String order = JsonParser.parseString(call(user, "gamexhpayorder", "xhid", "" + xhid))
                .getAsJsonObject().getAsJsonObject("data").get("orderid").getAsString();
        call(user, "gamexhpay", "xhid", "" + xhid, "orderid", order);
        return order;
    }

    private String call(UserInfoVo.DataBean user, String api, String... fields) {
        try {
            // uid and token go in unencoded to identify the user. Only the extra field values are
            // URL-encoded.
            StringBuilder form = new StringBuilder("api=" + api + "&uid=" + user.getUid() + "&token=" + user.getToken());
            // fields alternate name and value, so the array must hold an even count. Names are
            // appended as given.
            for (int i = 0; i < fields.length; i += 2) {
                form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl()).openConnection();
            // setDoOutput turns the request into a POST carrying the form as its body.
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Reading the whole response returns the JSON text and makes the helper wait for the
            // server's reply.
            return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // IO failures are rethrown unchecked so that test methods can call the helper without
            // throws clauses.
            throw new IllegalStateException(e);
        }
    }
}

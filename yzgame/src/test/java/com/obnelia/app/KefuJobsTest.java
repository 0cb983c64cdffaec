/*
 * Covers the customer-service pages: the help centre's notes, an FAQ entry that opens to show its
 * answer, and the QQ contact when no QQ app is installed. It also covers the feedback form, with
 * its character counter, its refusal of empty input and its send, and the feedback entry sending a
 * logged-out user to login.
 */
package com.obnelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.obnelia.yzgame.R;
import com.obnelia.app.core.view.kefu.FeedBackFragment;
import com.obnelia.app.core.view.kefu.KefuHelperFragment;
import com.obnelia.app.core.view.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Customer service: help centre, FAQ page, QQ contact, feedback. */
public class KefuJobsTest extends AppTest {

    @Test
    public void helpCentreShowsFraudNoteAndFaqAndContactsQq() {
        Activity page = open(new KefuHelperFragment());
        assertShows(page, "谨防诈骗：平台不会以任何理由索要您的密码");
        assertShows(page, "新人专享有什么限制？");

        // Clicking a question shows its answer on the same page.
        click(page, "如何获得积分？");
        assertShows(page, "每日签到、完成新手任务、分享给好友助力都可获得积分。");

        // With activity checking on, Robolectric throws when no activity resolves an intent, so
        // the QQ contact fails and the page must show its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(page, R.id.kefu);
        assertEquals("未安装手Q或安装的版本不支持", lastToast());
    }

    @Test
    public void feedbackCountsSendsAndRefusesEmpty() {
        login(MOBILE);
        Activity page = open(new FeedBackFragment());
        EditText text = (EditText) view(page, R.id.et_user_feedback);
        // Sending with nothing typed is refused before anything reaches the server.
        click(page, R.id.btn_confirm);
        assertEquals("请输入内容", lastToast());

        text.setText("希望多上架一些道具");
        // The typed text has 9 characters, so the counter reads 9 out of the 500 limit.
        assertEquals("9/500", ((TextView) view(page, R.id.num)).getText().toString());
        click(page, R.id.btn_confirm);
        assertEquals(List.of("希望多上架一些道具"), server.feedback());
        assertEquals("感谢您对本产品的建议", lastToast());
        // After a send the field is cleared and the counter returns to 0.
        assertEquals("0/500", ((TextView) view(page, R.id.num)).getText().toString());
    }

    @Test
    public void feedbackFromHelpCentreAsksLoggedOutUserToLogIn() {
        Activity page = open(new KefuHelperFragment());
        // No login happens in this test, so the feedback entry must start LoginActivity.
        click(page, R.id.reback);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

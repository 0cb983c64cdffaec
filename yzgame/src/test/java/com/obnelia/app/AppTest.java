package com.obnelia.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obnelia.app.base.BaseFragment;
import com.obnelia.app.core.api.login.LoginManager;
import com.obnelia.app.core.data.model.user.UserInfoVo;
import com.obnelia.app.core.view.FragmentHolderActivity;
import com.obnelia.app.network.request.ApiClient;
import com.obnelia.app.session.UserManager;
import com.obnelia.app.utils.ActivityStack;
import com.obnelia.yzgame.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import okhttp3.OkHttpClient;
import yzgame.server.ApiServer;

/**
 * Base of the job tests: the API stand-in, reset to its seed before each test, and small steps a
 * user takes on the app's screens (open, click, wait for the answers, read the screen).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** A seeded user's phone (seed.json). */
    protected static final String MOBILE = "13800000001";

    protected ApiServer server;

    /**
     * Every screen a test built, so that all of them can be closed after it.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void resetState() {
        server = ApiServer.start();
        server.reset();
        // Each test starts logged out, with no screens left by an earlier test.
        UserManager.getInstance().setUser(null);
        ActivityStack.getInstance().finishAll();
    }

    /** Closes the screens a test opened, so that none of them hears a later test's events. */
    @After
    public void closeScreens() {
        // Newest first, so a screen closes before the one that opened it.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        started.clear();
    }

    /** Runs the main looper until the stand-in's answers have arrived and been handled (bounded). */
    protected void idle() {
        // Gives up after 10 seconds even with calls still running, so a hung call cannot block the
        // test for good.
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        // Needs three quiet passes in a row, since a handled answer can post new work or start
        // another call.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (callsInFlight() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet++;
            } else {
                quiet = 0;
            }
            // The pause lets network threads deliver answers between passes.
            sleep(15);
        }
    }

    /** Lets the main looper's clock run on (delayed posts, countdowns), then waits for answers. */
    protected void advance(long millis) {
        // Moves the paused looper's clock on, running posts that fall due within millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    /**
     * Logs the phone's user in on the stand-in, keeps its uid and auth as the app does after a
     * login, and restores that session the way a start does (the user's full info, points included).
     */
    protected UserInfoVo.DataBean login(String mobile) {
        // session holds uid, token and auth in that order, as the indexes below use.
        String[] session = server.login(mobile);
        UserInfoVo.DataBean user = new UserInfoVo.DataBean();
        user.setUid(Integer.parseInt(session[0]));
        user.setToken(session[1]);
        user.setAuth(session[2]);
        user.setMobile(mobile);
        UserManager.getInstance().saveUser(user);
        // restoreSession starts network calls; idle waits for their answers before the login is
        // asserted.
        new LoginManager().restoreSession(() -> { });
        idle();
        assertTrue("no session for " + mobile, UserManager.getInstance().isLogin());
        return UserManager.getInstance().getUser();
    }

    /** Opens a fragment the way the app does from a main tab: in a new FragmentHolderActivity. */
    protected Activity open(BaseFragment fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class);
        // Only the fragment's class name and arguments travel. Any other state set on the fragment
        // instance is not carried over.
        intent.putExtra("fragment", fragment.getClass().getName());
        if (fragment.getArguments() != null) {
            intent.putExtra("args", fragment.getArguments());
        }
        return start(intent);
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) {
        try {
            // Builds whichever activity the intent names. setup takes it through create, start and
            // resume, then idle waits for its first calls.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            started.add(controller);
            T activity = (T) controller.get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity the app started last (asserted), now built and shown. */
    protected <T extends Activity> T follow() {
        // The intent is consumed, so the next call sees the one after it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        return start(next);
    }

    /** The class name of the activity the app started last, or null; the intent is consumed. */
    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * What the app opened last, consumed: "Fragment{arg=value, ...}" for a fragment in a holder
     * activity, else the activity's simple name; null when nothing was opened.
     */
    protected String opened() {
        Intent next = nextStarted();
        if (next == null) return null;
        String fragment = next.getStringExtra("fragment");
        // Strips everything up to the last dot, so ".ui.LoginActivity" becomes "LoginActivity".
        if (fragment == null) return next.getComponent().getShortClassName().replaceAll(".*\\.", "");
        Bundle args = next.getBundleExtra("args");
        StringBuilder out = new StringBuilder(fragment.substring(fragment.lastIndexOf('.') + 1)).append('{');
        if (args != null) {
            // Keys are sorted so the text is stable: args b=2, a=1 give "GameFragment{a=1, b=2}".
            for (String key : new TreeSet<>(args.keySet())) {
                out.append(out.charAt(out.length() - 1) == '{' ? "" : ", ").append(key).append('=').append(args.get(key));
            }
        }
        return out.append('}').toString();
    }

    /** Clicks the shown text's nearest clickable view, as a finger on that text does. */
    protected void click(Activity activity, String text) {
        View view = find(activity, text);
        assertNotNull("'" + text + "' not shown in:\n" + screen(activity), view);
        while (!view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        click(view);
    }

    /** Pulls a pull-to-refresh layout down and lets go: its refresh listener runs, as at the end of the gesture. */
    protected void pull(SwipeRefreshLayout layout) {
        try {
            // Reads SwipeRefreshLayout's private mListener field by reflection, so this depends on
            // that field name. No spinner animation runs.
            Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
            field.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** The shown view with this id, on a dialog over the screen or on the screen itself. */
    @SuppressWarnings("unchecked")
    protected <V extends View> V view(Activity activity, int id) {
        View view = null;
        // Dialogs are searched before the screen, so a dialog's view wins when both have the id.
        for (Dialog dialog : shownDialogs()) {
            if (view == null) view = shown(dialog.getWindow().getDecorView(), id);
        }
        if (view == null) view = shown(activity.getWindow().getDecorView(), id);
        assertNotNull("no shown view " + activity.getResources().getResourceEntryName(id), view);
        return (V) view;
    }

    private static View shown(View view, int id) {
        // A hidden view is skipped along with all its children.
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view under this one that reacts to a click (a carousel's page, say). */
    protected static View clickable(View view) {
        // Depth first; the view itself is checked before its children.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the row at this adapter position (scrolled into view first). */
    protected void clickItem(RecyclerView list, int position) {
        // Scrolls and idles first, so the row is laid out and has a holder.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        click(holder.itemView);
    }

    /** The texts of the row at this adapter position, one a line. */
    protected String rowText(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        List<TextView> all = new ArrayList<>();
        texts(holder.itemView, all);
        StringBuilder out = new StringBuilder();
        for (TextView view : all) out.append(view.getText()).append('\n');
        return out.toString();
    }

    /** Logs the phone in on the login screen with the SMS code the stand-in sent it. */
    protected void smsLogin(Activity login, String mobile) {
        ((EditText) view(login, R.id.phone)).setText(mobile);
        // The code is read only after this click has been idled, so by then the server has sent
        // one.
        click(login, R.id.action_code);
        ((EditText) view(login, R.id.code)).setText(server.lastSmsCode(mobile));
        click(login, R.id.action_login);
    }

    /** Flings the list to its end, as a user does to load the next page. */
    protected void scrollToEnd(RecyclerView list) {
        // 100000px is far more than a test list scrolls, so the list stops at its end. advance
        // lets the smooth scroll finish and the page request answer.
        list.smoothScrollBy(0, 100000);
        advance(3000);
    }

    protected void click(Activity activity, int id) {
        click(view(activity, id));
    }

    protected void click(View view) {
        // Fails when performClick finds no click listener.
        assertTrue("not clickable: " + view, view.performClick());
        idle();
    }

    /** The shown view whose text is exactly this, on the screen or a dialog over it. */
    protected TextView find(Activity activity, String text) {
        List<TextView> all = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), all);
        for (Dialog dialog : shownDialogs()) texts(dialog.getWindow().getDecorView(), all);
        for (TextView view : all) {
            // Compares trimmed text for an exact match; the first hit wins, screen before dialogs.
            if (view.getText().toString().trim().equals(text)) return view;
        }
        return null;
    }

    /** Every shown text on the screen and the dialogs over it, one a line. */
    protected String screen(Activity activity) {
        List<TextView> all = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), all);
        for (Dialog dialog : shownDialogs()) texts(dialog.getWindow().getDecorView(), all);
        StringBuilder out = new StringBuilder();
        for (TextView view : all) out.append(view.getText()).append('\n');
        return out.toString();
    }

    protected void assertShows(Activity activity, String text) {
        String shown = screen(activity);
        assertTrue("'" + text + "' not shown in:\n" + shown, shown.contains(text));
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected List<Dialog> shownDialogs() {
        List<Dialog> list = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) list.add(dialog);
        }
        return list;
    }

    private static void texts(View view, List<TextView> out) {
        if (!view.isShown()) return;
        // Blank texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    protected static int callsInFlight() {
        try {
            // ApiClient must keep a static field named CLIENT. Its running and queued calls are
            // counted, plus running calls on OkGo's client.
            Field field = ApiClient.class.getDeclaredField("CLIENT");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            int okgo = com.lzy.okgo.OkGo.getOkHttpClient().dispatcher().runningCallsCount();
            return client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() + okgo;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}

package com.garrario.onegametrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrario.onegametrade.me.bean.UserInfo;
import com.garrario.onegametrade.utils.MMkvUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;
import onegametrade.server.ApiServer;

/** Base of the screen tests: the API stand-in, a looper that waits for its answers, and screen helpers. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected static final ApiServer server = ApiServer.start();
    private static final AtomicInteger busy = new AtomicInteger();
    /** Screens a test started: closed after it, so they no longer answer the app's bus events. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void resetServer() {
        server.reset();
        // counts Rx work (requests on io threads, deliveries on the main thread) until it has run
        RxJavaPlugins.setScheduleHandler(r -> {
            busy.incrementAndGet();
            return () -> {
                try {
                    r.run();
                } finally {
                    busy.decrementAndGet();
                }
            };
        });
        // Zeroed after the handler is installed, so tasks a previous test scheduled that never ran
        // cannot keep idle waiting until its bound.
        busy.set(0);
    }

    @After
    public void closeScreens() {
        // Closes screens in reverse start order, so a screen goes before the one that started it.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        started.clear();
    }

    /** Runs the main looper until no Rx work is pending and the stand-in has been quiet a moment (bounded). */
    protected static void idle() {
        // Three quiet rounds in a row end the wait. At most 300 rounds, each 16 ms of looper time
        // plus 20 ms of real sleep, so about 6 s real.
        int quiet = 0;
        int count = server.requestCount();
        for (int i = 0; i < 300 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // frames too
            sleep(20);
            int now = server.requestCount();
            // A new request resets the quiet count even with no Rx work pending, which covers
            // calls made outside Rx.
            quiet = busy.get() <= 0 && now == count && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            count = now;
        }
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Logs a seeded user in at the stand-in and stores the session as the login screen does. */
    protected static UserInfo login(String mobile, String password) throws Exception {
        JsonObject answer = post("action=login&username=" + URLEncoder.encode(mobile, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"));
        // The whole answer is the failure message, so a refused login shows why.
        assertEquals(answer.toString(), "ok", answer.get("state").getAsString());
        UserInfo user = new Gson().fromJson(answer.get("data"), UserInfo.class);
        MMkvUtils.saveUserInfo(user);
        return user;
    }

    /** Posts a form to the stand-in as the app's calls do: its JSON answer. */
    protected static JsonObject post(String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "index.php/APP").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Checked before reading, so an error status fails here rather than in the JSON parse.
        assertEquals(200, c.getResponseCode());
        return new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
    }

    protected static UserInfo login() throws Exception {
        return login("13800000001", "123456");
    }

    /** Starts an activity as the app does (create, start, resume) and waits for its first answers. */
    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start, postCreate, resume and makes the window visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        T activity = controller.get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Rebuilds a started activity as after a configuration change (its state saved and restored): the new one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                // The controller keeps its identity across recreate, and get() now returns the new
                // instance. The old reference is stale.
                controller.recreate();
                idle();
                return (T) controller.get();
            }
        }
        throw new AssertionError("not started by the test: " + activity);
    }

    /** The activity the app started last, which must be of this class, started as the app does. */
    protected static <T extends Activity> T next(Class<T> cls) {
        return start(cls, nextIntent(cls));
    }

    /** The intent of the activity the app started last, which must be of this class. */
    protected static Intent nextIntent(Class<? extends Activity> cls) {
        // Each call takes the intent off the queue, so consecutive calls see consecutive starts.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The shown view, in the activity or its latest dialog, whose text is this, else contains it. */
    protected static TextView text(Activity activity, String text) {
        View decor = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog showing, other is the activity window again, so the search simply
        // repeats.
        View other = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : decor;
        // Exact matches in both windows come before any partial match, so a short text does not
        // stop at a longer one that contains it.
        for (boolean exact : new boolean[]{true, false}) {
            TextView found = find(decor, text, exact);
            found = found != null ? found : find(other, text, exact);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the list row that shows this text. */
    protected static void clickRow(Activity activity, String text) {
        View row = text(activity, text);
        assertNotNull(text, row);
        // Climbs to the direct child of the list. The text must be inside a RecyclerView row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row);
    }

    protected static boolean shows(Activity activity, String text) {
        return text(activity, text) != null;
    }

    /** Every shown text of the activity (and its showing dialog), in screen order, one a line. */
    protected static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /** Every shown text inside this view, one a line. */
    protected static String screen(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the row at this position of a list, as a tap on it. */
    protected static void clickRow(RecyclerView list, int position) {
        assertNotNull("list", list);
        // Yields a holder only for a row that is laid out, so the position must be on screen.
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** A pull on a refresh layout: its listener runs as after the user's drag. */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout offers no public way to fire its listener, and setRefreshing(true)
        // alone does not call it, so both steps run.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle();
    }

    /** Scrolls a list to its end, where a paged list asks for its next page. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    /** Scrolls to the end while the next page request of the action fails, then once more. */
    protected static void scrollPastAFailedPage(RecyclerView list, String action) {
        server.failNext(action);
        scrollToEnd(list);
        // The second scroll asks again for the page that failed. Only the first request of the
        // action was set to fail.
        scrollToEnd(list);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static TextView find(View view, String text, boolean exact) {
        if (!view.isShown()) {
            return null;
        }
        String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (shown != null && (exact ? shown.equals(text) : shown.contains(text))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}

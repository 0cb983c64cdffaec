// Stand-in for the support.log.core logging library: hands each line to every adapter added;
// JSON is pretty-printed first.
package support.log.core;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Logger {
    private static final String DEFAULT_TAG = "Logger";
    private static final List<LogAdapter> adapters = new CopyOnWriteArrayList<>();

    public static void addAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }

    public static void log(String msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void log(String tag, String msg, Throwable throwable) {
        print(Log.ERROR, tag, msg, throwable);
    }

    public static void logJson(String json) {
        String text;
        if (json == null || json.trim().isEmpty()) {
            text = "Empty/Null json content";
        } else {
            try {
                String trimmed = json.trim();
                text = trimmed.startsWith("[") ? new JSONArray(trimmed).toString(2) : new JSONObject(trimmed).toString(2);
            } catch (JSONException e) {
                text = "Invalid Json: " + json;
            }
        }
        print(Log.DEBUG, DEFAULT_TAG, text, null);
    }

    private static void print(int priority, String tag, String msg, Throwable throwable) {
        for (LogAdapter adapter : adapters) {
            adapter.log(priority, tag, msg == null ? "null" : msg, throwable);
        }
    }
}

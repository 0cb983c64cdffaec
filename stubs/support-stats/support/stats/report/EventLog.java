// Stand-in for the support.stats.report event reporter: events are recorded in the local log only;
// nothing is sent anywhere.
package support.stats.report;

import android.util.Log;

public class EventLog {

    public static void record(String type, String text) {
        Log.i("EventLog", "[" + type + "] " + text);
    }
}

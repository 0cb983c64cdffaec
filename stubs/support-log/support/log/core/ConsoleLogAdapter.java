// Stand-in for the support.log.core logging library: an adapter writing to the Android log.
package support.log.core;

import android.util.Log;

public class ConsoleLogAdapter implements LogAdapter {

    @Override
    public void log(int priority, String tag, String message, Throwable throwable) {
        String text = throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable);
        Log.println(priority, tag, text);
    }
}

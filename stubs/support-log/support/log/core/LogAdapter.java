// Stand-in for the support.log.core logging library: where a log line goes.
package support.log.core;

public interface LogAdapter {
    void log(int priority, String tag, String message, Throwable throwable);
}

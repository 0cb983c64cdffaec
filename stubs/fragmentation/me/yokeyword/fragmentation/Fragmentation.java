// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): its global settings.
package me.yokeyword.fragmentation;

/**
 * Global settings of the fragment stack. With debug on, every stack change is written to the log.
 */
public class Fragmentation {

    private static volatile Fragmentation sInstance;

    private boolean debug;
    private int mode;

    public static Fragmentation getDefault() {
        if (sInstance == null) {
            synchronized (Fragmentation.class) {
                if (sInstance == null) {
                    sInstance = new Fragmentation();
                }
            }
        }
        return sInstance;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * How the stack is shown while debugging (0 = not shown); kept as given.
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}

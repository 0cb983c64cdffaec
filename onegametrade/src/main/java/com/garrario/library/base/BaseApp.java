package com.garrario.library.base;

import android.app.Application;

/**
 * Base application of the library: keeps the application context for the library's static
 * helpers (toasts, resources, ids).
 */
public class BaseApp extends Application {
    private static BaseApp app;

    /**
     * Returns null until onCreate has run, so static helpers called earlier get no context.
     */
    public static BaseApp getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}

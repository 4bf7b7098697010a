/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until then.
 */
package com.mivorio.dev648834.app771315;

import android.app.Application;

/**
 * The application, reachable from code that has no Context of its own.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

/*
 * Stand-in for the analytics service, which is not rebuilt here: events go to the log.
 */
package com.mivorio.dev648834.app771315;

import android.util.Log;

public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logEvent(final String category, final String action) {
        Log.i(TAG, category + ": " + action);
    }

    public static void logEvent(final String category, final String action, final String label) {
        Log.i(TAG, category + ": " + action + " (" + label + ")");
    }
}

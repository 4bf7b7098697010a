/*
 * Static helpers for the options menus and for finding a screen's position in the activity list.
 */
package com.mivorio.dev648834.app771315;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Actions shared by the options menus, and the position of a screen among the listed activities.
 */
public final class MenuActions {
    private MenuActions() {
    }

    /**
     * The entries are relative to the package; -1 when the activity's class is not listed.
     */
    public static int getIndex(final MivorioActivity activity) {
        // Strips the package and its dot: class "pkg.Gallery138684" with package "pkg" gives
        // "Gallery138684"; the activity class must sit directly in the app's package for this to
        // match.
        final String name = activity.getClass().getName().substring(activity.getPackageName().length() + 1);
        return Arrays.asList(activity.getActivityClassNames()).indexOf(name);
    }

    /**
     * Handles the items of dashboard_options_menu; false for any other item.
     */
    public static boolean handleItem(final Activity activity, final MenuItem item) {
        if (item.getItemId() == R.id.rate_app) {
            // Opens the store page through the market scheme.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            return true;
        }
        return false;
    }
}

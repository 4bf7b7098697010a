/*
 * Static helpers: isSpecialDevice always answers false, hasFallback asks the package manager
 * whether any activity handles ACTION_SET_WALLPAPER, and launchFallback starts that action.
 */
package com.mivorio.dev648834.app771315;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's wallpaper picker, used when no app takes a "set as" request.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * Below API 9 no device is known to need the chooser, so the wallpaper is set directly.
     */
    public static boolean isSpecialDevice() {
        return false;
    }

    public static boolean hasFallback() {
        // Needs MivorioApplication created; an empty list means launchFallback would find no
        // activity to start.
        return !MivorioApplication.getInstance().getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_SET_WALLPAPER), 0).isEmpty();
    }

    public static void launchFallback(final Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}

/*
 * Two static helpers: one builds a share chooser that advertises the app, and the other asks
 * WallpaperManager whether this device lets the app set a wallpaper.
 */
package com.mivorio.dev648834.app771315;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

/**
 * What the device offers: sharing the app, and whether wallpapers can be set.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * A chooser around a plain-text message naming the app and its store page.
     */
    public static Intent createShareIntent(final Activity activity) {
        final String appName = activity.getString(R.string.app_name);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // share_app_text is formatted with the app name first and the store link second.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, appName,
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        // Callers start the chooser, and the send intent travels inside it as EXTRA_INTENT.
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }

    public static boolean isWallpaperUnsupported() {
        final WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // isWallpaperSupported exists from API 23 and isSetWallpaperAllowed from API 24, so each
        // check runs only from its level, and older devices get false; this needs
        // MivorioApplication already created.
        return (Build.VERSION.SDK_INT >= 23 && !manager.isWallpaperSupported())
                || (Build.VERSION.SDK_INT >= 24 && !manager.isSetWallpaperAllowed());
    }
}

package android.app.wallpaper;

/**
 * Host workaround for the tests only: Robolectric 4.18.1's ShadowWallpaperManager names this
 * Android 16 class in its method signatures, and the Android 15 jar lacks it, so WallpaperManager
 * cannot load without this empty placeholder.
 */
public final class WallpaperDescription {
}

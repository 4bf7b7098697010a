/*
 * Drives the photo gallery screen under Robolectric: the thumbnail grid, opening the pager, the
 * cache, and the Share and "Set as wallpaper" menu paths, including the picker fallback and the
 * permission request. AsyncTask work is sent to a paused executor before every test, so thumbnails
 * load only when a test calls finishBackgroundWork. Until then, the test can change views, for
 * example recycling one, before the work finishes. The asset folder, the file list and the
 * package-visible static helpers are shared with other tests, such as FileAssetProviderTest. Most
 * helpers check and consume the next started activity intent, so the order of the checks matters.
 */
package com.mivorio.dev648834.app771315;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The folder is relative to the assets root and ends in '/', so a file name can be appended
     * directly, both for opening assets and for building provider URIs.
     */
    static final String FOLDER = "Gallery138684/gallery_771315_648834_138684/";
    /**
     * The order must match the grid's adapter positions: the tests compare grid entry i with
     * FILES[i].
     */
    static final String[] FILES = {"blue_circle.jpg", "orange_square.jpg", "green_triangle.jpg"};

    /**
     * JUnit makes a new instance for each test, so each test gets its own empty queue.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void holdBackgroundWork() {
        // This runs before every test, so any AsyncTask executed during the test waits in the
        // queue instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Runs the queued background work and what it posts back. */
    void finishBackgroundWork() {
        // runAll returns how many tasks it ran. Results posted to the main looper can start more
        // background work, so the loop repeats until a pass runs nothing. The final idle still
        // delivers main-thread messages when the queue was empty from the start.
        while (background.runAll() > 0) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the view and picks the item with this title from its context menu. */
    static void chooseFromContextMenu(final View view, final String title) {
        // The helper assumes Robolectric shows the context menu as the latest AlertDialog after
        // the long click and an idle.
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        final Adapter items = shadowOf(menu).getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Titles are matched exactly against each item's toString, and the first match is
            // clicked.
            if (title.equals(items.getItem(i).toString())) {
                shadowOf(menu).clickOnItem(i);
                // The idle lets work the menu item posts to the main thread run before the caller
                // checks its effects.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A renamed or missing title fails the test here instead of silently clicking nothing.
        throw new AssertionError("no context menu item " + title);
    }

    static byte[] assetBytes(final String file) throws Exception {
        final InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FOLDER + file);
        // The buffer is sized from available(), and the next assert fails the test unless one read
        // filled all of it.
        final byte[] bytes = new byte[in.available()];
        assertEquals(bytes.length, in.read(bytes));
        in.close();
        return bytes;
    }

    /** Checks the started "set as" chooser and that the photo's bytes went to the named file. */
    static void assertSetAs(final Activity activity, final String file, final String exported) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // started chooser. Calling the helper twice therefore checks two starts in order.
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attached data must be a MediaStore images URI, so the photo was inserted into
        // MediaStore and not only written to disk.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        final File written = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Ladybug & Cat Noir Wallpaper/" + exported);
        // The exported file must match the asset byte for byte, so the photo is copied and not
        // re-encoded.
        assertArrayEquals(assetBytes(file), java.nio.file.Files.readAllBytes(written.toPath()));
        final List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // Only the latest insert is checked: its _data column must be the path of the file just
        // written.
        assertEquals(written.getAbsolutePath(), inserts.get(inserts.size() - 1).getContentValues().getAsString("_data"));
    }

    /**
     * With no app for "set as": the system's picker where there is one, else the photo is set
     * directly, and only that set's WALLPAPER_CHANGED shows the toast, once.
     */
    static void assertFallbackThenDirectSet(final Activity activity, final Runnable setWallpaper, final String file) throws Exception {
        // A WALLPAPER_CHANGED broadcast before any set must show no toast. This proves the toast
        // is tied to the app's own set and not to every broadcast.
        final Application application = RuntimeEnvironment.getApplication();
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // With activity checking on, intents that resolve to no activity fail to start. Only
        // ACTION_SET_WALLPAPER is registered, so the "set as" path finds no app and has to fall
        // back.
        shadowOf(application).checkActivities(true);
        final ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.picker";
        picker.activityInfo.name = "com.example.picker.Picker";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        setWallpaper.run();
        // When the picker resolves, the fallback starts it instead of setting the wallpaper
        // itself.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());

        // Once the picker is removed, the same action must start nothing and set the wallpaper
        // directly through WallpaperManager.
        shadowOf(application.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), "com.example.picker");
        setWallpaper.run();
        assertNull(shadowOf(activity).getNextStartedActivity());
        final Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        final Bitmap photo = BitmapFactory.decodeStream(application.getAssets().open(FOLDER + file));
        // Only the width and height are compared with the decoded asset, so any scaling before the
        // set fails the test.
        assertEquals(photo.getWidth(), wallpaper.getWidth());
        assertEquals(photo.getHeight(), wallpaper.getHeight());

        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast count is cumulative within the test and was 0 before, so two broadcasts after
        // one set must give exactly one toast in all.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Expects a chooser wrapping ACTION_SEND of type image/jpeg. The stream is the provider URI of
     * the asset, the same kind of URI that FileAssetProviderTest opens.
     */
    static void assertSharedPhoto(final Activity activity, final String file) {
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.mivorio.dev648834.app771315.provider.FileAssetProvider/" + FOLDER + file),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * The gallery is built from the intent the dashboard's first item started, so it receives
     * whatever extras the dashboard sends. setup brings it to resumed, and the idle runs posted
     * layout work, while the background work stays queued.
     */
    private Gallery138684 startIndex() throws Exception {
        final Activity dashboard = DashboardTest.startLauncher();
        ((RecyclerView) dashboard.findViewById(R.id.dashboard)).getChildAt(0).performClick();
        final Gallery138684 index = Robolectric.buildActivity(Gallery138684.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return index;
    }

    /**
     * The child index equals the adapter position only while every item is on screen with no
     * scroll, which the grid test checks by counting children.
     */
    private static View entry(final Gallery138684 index, final int position) {
        return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
    }

    @Test
    public void gridShowsEveryThumbnailAndATapOpensThePager() throws Exception {
        final Gallery138684 index = startIndex();
        final RecyclerView grid = index.findViewById(R.id.recycler);
        assertEquals(FILES.length, grid.getAdapter().getItemCount());
        assertEquals(FILES.length, grid.getChildCount());

        // The thumbnails get their bitmaps only here, once the queued loads and their posted
        // results have run.
        finishBackgroundWork();
        for (int i = 0; i < FILES.length; i++) {
            final ImageView thumbnail = entry(index, i).findViewById(R.id.thumbnail);
            final Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            final Bitmap photo = BitmapFactory.decodeStream(index.getAssets().open(FOLDER + FILES[i]));
            // Its own photo (each has another aspect), sampled no smaller than the thumbnail
            assertEquals(photo.getWidth() * shown.getHeight(), photo.getHeight() * shown.getWidth());
            // The bitmap's shorter side must be at least the thumbnail view's layout width in
            // pixels.
            assertTrue(Math.min(shown.getWidth(), shown.getHeight()) >= thumbnail.getLayoutParams().width);
        }

        entry(index, 1).performClick();
        final Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery138684_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from position 0.
        assertEquals(1, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void imageCacheServesCachedPhotosAndTasksSkipRecycledViews() throws Exception {
        // The activity is built directly, with no launching intent, because only the cache and the
        // task are under test.
        final Activity activity = Robolectric.buildActivity(Gallery138684.class).setup().get();
        final ImageCache cache = ImageCache.getInstance(activity);
        final ImageView view = new ImageView(activity);
        final String path = FOLDER + FILES[2];
        // The tag records which photo the view currently wants; the task is expected to draw only
        // if the tag still equals its path when it ends.
        view.setTag(path);
        new ImageLoadTask(view, path).execute();
        // The view is recycled for another photo before the task ends.
        view.setTag(FOLDER + FILES[0]);
        finishBackgroundWork();
        // The drawable stays null because the tag no longer matches the finished task's path.
        assertNull(view.getDrawable());

        final ImageLoadTask second = new ImageLoadTask(view, path);
        // The first task still cached its bitmap even though it did not draw it. So loadBitmap
        // returns it at once, the same instance both times, and never starts the task passed in,
        // which stays PENDING.
        final BitmapDrawable cached = cache.loadBitmap(path, second);
        assertTrue(cached != null);
        assertSame(cached, cache.loadBitmap(path, second));
        assertEquals(AsyncTask.Status.PENDING, second.getStatus());
    }

    @Test
    public void contextMenuSharesThePhoto() throws Exception {
        final Gallery138684 index = startIndex();
        chooseFromContextMenu(entry(index, 2), "Share");
        assertSharedPhoto(index, FILES[2]);
    }

    @Test
    public void contextMenuSetsThePhotoAsWallpaper() throws Exception {
        // The permission is granted up front, so the export runs at once without the request path
        // tested below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Gallery138684 index = startIndex();
        chooseFromContextMenu(entry(index, 0), "Set as wallpaper");
        assertSetAs(index, FILES[0], "wallpaper.jpg");
        chooseFromContextMenu(entry(index, 1), "Set as wallpaper");
        // The second export gets a numbered name instead of overwriting wallpaper.jpg from the
        // first.
        assertSetAs(index, FILES[1], "wallpaper1.jpg");
    }

    @Test
    public void withNoSetAsAppThePickerOrADirectSetTakesOver() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Gallery138684 index = startIndex();
        // The set is passed as a Runnable, so the helper can trigger it twice under different
        // picker setups.
        assertFallbackThenDirectSet(index, new Runnable() {
            @Override
            public void run() {
                chooseFromContextMenu(entry(index, 2), "Set as wallpaper");
            }
        }, FILES[2]);
    }

    @Test
    public void withoutPermissionTheRequestIsMadeAndOnlyAGrantContinues() throws Exception {
        // No permission is granted here, so "Set as wallpaper" must ask for it first.
        final Gallery138684 index = startIndex();
        chooseFromContextMenu(entry(index, 1), "Set as wallpaper");
        // Request code 2 is what the gallery must answer in onRequestPermissionsResult.
        // Robolectric records the system's request screen as a started REQUEST_PERMISSIONS intent,
        // which this consumes.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(index).getNextStartedActivity().getAction());

        // -1 is PERMISSION_DENIED, and a denial must start nothing. The next call's 0 is
        // PERMISSION_GRANTED, and it must resume the pending export of item 1.
        index.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {-1});
        assertNull(shadowOf(index).getNextStartedActivity());
        index.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
        assertSetAs(index, FILES[1], "wallpaper.jpg");
    }
}

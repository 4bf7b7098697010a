/*
 * Robolectric tests of the photo viewer screen Gallery138684_Content. It is started with an
 * optional index_position extra, its pager and adapter are read directly, and each page's view is
 * reached through the fragment that instantiateItem returns. The tests cover the opening page,
 * caption toggling across live pages and after recreation, sharing and set-as-wallpaper from both
 * the options menu and the photo's context menu, the fallback when no app takes a set-as request,
 * and the storage permission flow. Shared assertions and the photo list come from GalleryTest.
 */
package com.mivorio.dev648834.app771315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    private static ActivityController<Gallery138684_Content> start(final Integer index) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery138684_Content.class);
        if (index != null) {
            // The extra is added only when an index is given, so null exercises the default page.
            intent.putExtra("index_position", index.intValue());
        }
        final ActivityController<Gallery138684_Content> controller = Robolectric.buildActivity(Gallery138684_Content.class, intent).setup();
        // Runs queued main-thread work, such as the pager's page setup, before the test reads any
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View page(final Gallery138684_Content activity, final int position) {
        // The page view comes from the fragment the adapter returns for that position.
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, position)).getView();
    }

    private static boolean captionsShown(final Gallery138684_Content activity, final int position) {
        return page(activity, position).findViewById(R.id.captions).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensOnTheGivenPageWithItsTitleAndCaption() {
        final Gallery138684_Content activity = start(2).get();
        // Index 2 opens the third page, and its title and caption belong to that photo.
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Green triangle", ((TextView) page(activity, 2).findViewById(R.id.title)).getText().toString());
        assertEquals("A green triangle on pale yellow", ((TextView) page(activity, 2).findViewById(R.id.caption)).getText().toString());
        assertTrue(captionsShown(activity, 2));

        // Without the extra the pager opens at 0.
        assertEquals(0, start(null).get().pager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        final ActivityController<Gallery138684_Content> controller = start(1);
        Gallery138684_Content activity = controller.get();
        // clickMenuItem returns true when the activity handles the item. One toggle hides the
        // captions on current page 1 and on neighbours 0 and 2, which the pager keeps live.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        assertTrue(!captionsShown(activity, 1) && !captionsShown(activity, 0) && !captionsShown(activity, 2));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        assertTrue(captionsShown(activity, 1) && captionsShown(activity, 0) && captionsShown(activity, 2));

        // A third toggle leaves the captions hidden before recreation, so the restored pages must
        // read the saved state rather than the default of visible.
        shadowOf(activity).clickMenuItem(R.id.captions);
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The current page survives recreation too.
        assertEquals(1, activity.pager.getCurrentItem());
        assertTrue(!captionsShown(activity, 1) && !captionsShown(activity, 0) && !captionsShown(activity, 2));
    }

    @Test
    public void shareActionAndContextMenuShareTheCurrentPhoto() {
        final Gallery138684_Content activity = start(1).get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        // The shared photo must be FILES[1], the photo of page 1.
        GalleryTest.assertSharedPhoto(activity, GalleryTest.FILES[1]);

        // The long press menu, registered when the page view is built, offers "Share" for the same
        // photo.
        GalleryTest.chooseFromContextMenu(page(activity, 1).findViewById(R.id.image), "Share");
        GalleryTest.assertSharedPhoto(activity, GalleryTest.FILES[1]);
    }

    @Test
    public void wallpaperActionAndContextMenuExportTheCurrentPhoto() throws Exception {
        // Granted up front, so set-as goes straight to export without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Gallery138684_Content activity = start(2).get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
        // The first export is named wallpaper.jpg; the second, from the context menu, must get
        // wallpaper1.jpg instead of reusing the name.
        GalleryTest.assertSetAs(activity, GalleryTest.FILES[2], "wallpaper.jpg");

        GalleryTest.chooseFromContextMenu(page(activity, 2).findViewById(R.id.image), "Set as wallpaper");
        GalleryTest.assertSetAs(activity, GalleryTest.FILES[2], "wallpaper1.jpg");
    }

    @Test
    public void withNoSetAsAppThePickerOrADirectSetTakesOver() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Gallery138684_Content activity = start(1).get();
        // The Runnable lets the shared helper trigger set-as through this screen's options menu.
        GalleryTest.assertFallbackThenDirectSet(activity, new Runnable() {
            @Override
            public void run() {
                shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
            }
        }, GalleryTest.FILES[1]);
    }

    @Test
    public void withoutPermissionTheRationaleLeadsToTheRequestAndOnlyAGrantContinues() throws Exception {
        // The rationale flag makes the activity show its explanation dialog before it requests the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        final Gallery138684_Content activity = start(0).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        final android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping the positive button of the support AlertDialog leads to the request.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request uses code 2, and requestPermissions shows its system screen by starting the
        // REQUEST_PERMISSIONS action.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // -1 is PERMISSION_DENIED and starts nothing; 0 is PERMISSION_GRANTED, and the export of
        // page 0's photo then goes ahead.
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {-1});
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
        GalleryTest.assertSetAs(activity, GalleryTest.FILES[0], "wallpaper.jpg");
    }
}

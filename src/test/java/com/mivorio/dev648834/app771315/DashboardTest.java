/*
 * Robolectric tests for the launcher and its helpers. The manifest's launcher activity is started
 * as the system would start it, and its title, grid entry, tap navigation and menu items are
 * checked. Other tests drive ColumnGridLayoutManager's span count through substituted resources
 * and a reattach. They also run InterstitialHelper through a subclass that fixes the ad timing and
 * readiness, counting how often the pending action runs.
 */
package com.mivorio.dev648834.app771315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /** Starts the MAIN/LAUNCHER activity that the manifest names, as the launcher does. */
    static Activity startLauncher() throws Exception {
        // The launch intent comes from the MAIN/LAUNCHER filter, so the test follows the manifest
        // instead of naming Dashboard.
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is resolved by name from the launch intent's component and started with that
        // intent.
        final Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs queued main-thread work so the grid has laid out its entries.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherShowsTheSectionsAndATapOpensThePhotoIndex() throws Exception {
        final Activity activity = startLauncher();
        // The launcher's title is app_name.
        assertEquals("Wallpapers", activity.getTitle().toString());

        final RecyclerView dashboard = activity.findViewById(R.id.dashboard);
        // Exactly one entry, titled Photos, is expected in the grid.
        assertEquals(1, dashboard.getChildCount());
        final TextView entry = (TextView) dashboard.getChildAt(0);
        assertEquals("Photos", entry.getText().toString());

        entry.performClick();
        final Intent started = shadowOf(activity).getNextStartedActivity();
        // The component is the package-relative class entry resolved inside the app's package.
        assertEquals(Gallery138684.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void menuSharesTheAppAndRatesIt() throws Exception {
        final Activity activity = startLauncher();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent as EXTRA_INTENT, and its text must hold the
        // app name and the store link for this package.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Wallpapers"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.rate_app));
        final Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the store page through the market scheme with this package's id.
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());

        // An item outside dashboard_options_menu, here the captions id, is declined and starts
        // nothing.
        assertFalse(MenuActions.handleItem(activity, new RoboMenuItem(R.id.captions)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds a RecyclerView whose context returns fake Resources, lays it out 1080 px wide and
     * asks the manager for its span count directly.
     */
    private static int spanCount(final boolean fitColumns) {
        final Context application = RuntimeEnvironment.getApplication();
        final Resources base = application.getResources();
        // Resources giving the fit switch and a reference width of 600 px, so 200 px a cell for 3
        @SuppressWarnings("deprecation")
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public boolean getBoolean(final int id) {
                // Every boolean query returns the switch, so fit_columns reads as fitColumns.
                return fitColumns;
            }

            @Override
            public int getDimensionPixelSize(final int id) {
                // Every dimension query returns 600, so reference_width reads as 600 px.
                return 600;
            }
        };
        final RecyclerView dashboard = new RecyclerView(new ContextWrapper(application) {
            @Override
            public Resources getResources() {
                return resources;
            }
        });
        // The 1080 px width that the span count is computed against.
        dashboard.layout(0, 0, 1080, 100);
        final ColumnGridLayoutManager manager = new ColumnGridLayoutManager(dashboard.getContext(), 3);
        // Set directly because the manager is never attached to this view.
        manager.recyclerView = new WeakReference<>(dashboard);
        return manager.calculateSpanCount(3);
    }

    @Test
    public void gridPicksTheSpanCountNearestTheTargetCellWidth() {
        // With fitting on, 1080 / 200 = 5.4 cells, and the nearest whole count is 5; with it off
        // the given 3 stays.
        assertEquals(5, spanCount(true));
        assertEquals(3, spanCount(false));
    }

    @Test
    @Config(qualifiers = "w600dp-h800dp")
    public void dashboardKeepsItsColumnCountWhenAttachedAgain() throws Exception {
        final RecyclerView dashboard = startLauncher().findViewById(R.id.dashboard);
        final GridLayoutManager manager = (GridLayoutManager) dashboard.getLayoutManager();
        // 600 px over a 100 px target cell (reference width 300 over 3 columns)
        assertEquals(6, manager.getSpanCount());

        final ViewGroup parent = (ViewGroup) dashboard.getParent();
        // Detaching and reattaching lays the grid out again, and the count must stay 6.
        parent.removeView(dashboard);
        parent.addView(dashboard);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, manager.getSpanCount());
    }

    /**
     * Overrides only readiness and timing; the pending-action handling is InterstitialHelper's
     * own.
     */
    private static final class TimedInterstitial extends InterstitialHelper {
        private final int timing;
        private final boolean adReady;

        TimedInterstitial(final int timing, final boolean adReady) {
            this.timing = timing;
            this.adReady = adReady;
        }

        @Override
        protected boolean isAdReady() {
            return adReady;
        }

        @Override
        protected int getAdState() {
            return timing;
        }
    }

    /**
     * Counts runs, so a test catches both a missing run and a repeated one.
     */
    private static final class Counter implements Runnable {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    @Test
    public void interstitialRunsThePendingActionOnceAtItsTiming() {
        // With no ad ready, these timings run the action exactly once over requestShow,
        // finishShowing and onDismissed.
        for (final int timing : new int[] {ActionTiming.BEFORE_AD, ActionTiming.WITH_AD}) {
            final Counter action = new Counter();
            final TimedInterstitial interstitial = new TimedInterstitial(timing, false);
            interstitial.requestShow(action);
            interstitial.finishShowing();
            interstitial.onDismissed();
            assertEquals(1, action.runs);
        }

        final Counter replaced = new Counter();
        final Counter after = new Counter();
        final TimedInterstitial afterAd = new TimedInterstitial(ActionTiming.AFTER_AD, true);
        afterAd.requestShow(replaced);
        // The second request replaces the first pending action, which never runs.
        afterAd.requestShow(after);
        // Under AFTER_AD a dismissal alone runs nothing; the first finishShowing runs the action
        // and the second does not repeat it.
        afterAd.onDismissed();
        assertEquals(0, after.runs);
        afterAd.finishShowing();
        afterAd.finishShowing();
        assertEquals(0, replaced.runs);
        assertEquals(1, after.runs);

        final Counter dismissedFirst = new Counter();
        final TimedInterstitial onDismiss = new TimedInterstitial(ActionTiming.ON_DISMISS, true);
        onDismiss.requestShow(dismissedFirst);
        assertEquals(0, dismissedFirst.runs);
        // ON_DISMISS waits for both a dismissal and finishShowing, in either order, as the next
        // block checks the other order.
        onDismiss.onDismissed();
        onDismiss.finishShowing();
        assertEquals(1, dismissedFirst.runs);

        final Counter finishedFirst = new Counter();
        // The same helper is reused, which shows the pending state was cleared after the first
        // action ran.
        onDismiss.requestShow(finishedFirst);
        onDismiss.finishShowing();
        onDismiss.onDismissed();
        assertEquals(1, finishedFirst.runs);

        // With no ad to wait for, the action runs at once.
        for (final int timing : new int[] {ActionTiming.AFTER_AD, ActionTiming.ON_DISMISS}) {
            final Counter noAd = new Counter();
            // Without a ready ad the action runs inside requestShow itself.
            new TimedInterstitial(timing, false).requestShow(noAd);
            assertEquals(1, noAd.runs);
        }
    }
}

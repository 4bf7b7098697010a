package com.mivorio.dev648834.app771315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /** Starts the MAIN/LAUNCHER activity that the manifest names, as the launcher does. */
    static Activity startLauncher() throws Exception {
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherShowsTheSectionsAndATapOpensThePhotoIndex() throws Exception {
        final Activity activity = startLauncher();
        assertEquals("Wallpapers", activity.getTitle().toString());

        final RecyclerView dashboard = (RecyclerView) activity.findViewById(R.id.dashboard);
        assertEquals(1, dashboard.getChildCount());
        final TextView entry = (TextView) dashboard.getChildAt(0);
        assertEquals("Photos", entry.getText().toString());

        entry.performClick();
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery138684.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void menuSharesTheAppAndRatesIt() throws Exception {
        final Activity activity = startLauncher();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Wallpapers"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.rate_app));
        final Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());

        assertFalse(MenuActions.handleItem(activity, new RoboMenuItem(R.id.captions)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

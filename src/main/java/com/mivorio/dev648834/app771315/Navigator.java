/*
 * A single static entry point for starting screens, so every start passes through the interstitial
 * helper the same way.
 */
package com.mivorio.dev648834.app771315;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens through the interstitial helper, which runs the start at the point its
 * ActionTiming names; without a helper the screen starts at once.
 */
public final class Navigator {
    private Navigator() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        final Runnable start = new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        };

        // When AdHelper returns null, the start runs synchronously before launch returns.
        final InterstitialHelperBase interstitial = AdHelper.getInterstitial();
        if (interstitial != null) {
            interstitial.requestShow(start);
        } else {
            start.run();
        }
    }
}

/*
 * Stand-in for the ad network's interstitial, which is not rebuilt here: it never has an ad, and
 * its timing BEFORE_AD makes requestShow run the pending action at once.
 */
package com.mivorio.dev648834.app771315;

import android.app.Activity;

class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean isAdReady() {
        return false;
    }

    @Override
    protected boolean canShowOn(final Activity activity) {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean isShowing() {
        return false;
    }

    @Override
    protected int getAdState() {
        return ActionTiming.BEFORE_AD;
    }
}

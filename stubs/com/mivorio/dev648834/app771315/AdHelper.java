/*
 * Stand-in for the ad network, which is not rebuilt here: it shows no ad. It keeps the one
 * interstitial helper that Navigator starts screens through.
 */
package com.mivorio.dev648834.app771315;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {
    private static InterstitialHelperBase interstitial;

    private AdHelper() {
    }

    public static void addAd(final Activity activity, final LinearLayout layout) {
    }

    public static void showContentAd(final Activity activity, final LinearLayout layout) {
    }

    public static void loadBanner(final Activity activity, final LinearLayout layout, final AdSettings.Placement placement) {
    }

    public static void prepareAds() {
        if (interstitial == null) {
            interstitial = new InterstitialHelper();
        }
        interstitial.loadAd();
    }

    /**
     * An interstitial was shown or passed over: load the next one.
     */
    public static void onInterstitialHandled() {
        if (interstitial != null) {
            interstitial.loadAd();
        }
    }

    static InterstitialHelperBase getInterstitial() {
        return interstitial;
    }
}

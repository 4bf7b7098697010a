/*
 * Int constants for the point at which an interstitial helper runs the action it holds, matched
 * against getAdState().
 */
package com.mivorio.dev648834.app771315;

/**
 * When an interstitial helper runs its pending action (InterstitialHelperBase.getAdState()).
 */
public final class ActionTiming {
    public static final int BEFORE_AD = 0;
    public static final int WITH_AD = 1;
    public static final int AFTER_AD = 2;
    public static final int ON_DISMISS = 3;

    private ActionTiming() {
    }
}

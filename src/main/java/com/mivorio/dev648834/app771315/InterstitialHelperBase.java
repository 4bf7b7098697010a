/*
 * Base class for interstitial ad helpers that runs a caller's action at a point chosen by
 * getAdState. The action runs at once for BEFORE_AD, WITH_AD or when no ad is ready, after showing
 * for AFTER_AD, and on dismissal for ON_DISMISS. Subclasses load ads and report their state,
 * calling finishShowing and onDismissed as the ad progresses; each of these paths tells AdHelper
 * the interstitial was handled. A nested receiver records a pending audio item in shared static
 * fields when playback is paused.
 */
package com.mivorio.dev648834.app771315;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    public static class AudioServiceReceiver extends BroadcastReceiver
    {

        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && "".equals(intent.getAction()))
            {
                String state = intent.getStringExtra("");
                // valueOf throws IllegalArgumentException for any name that is not an
                // AudioPlayback.State value.
                switch (AudioPlayback.State.valueOf(state))
                {
                default:
                    return;

                case Paused:
                    // The audioPaused flag is used up once: the item is stored and the flag
                    // lowered, so a second Paused state leaves pendingAudioItem unchanged.
                    if (InterstitialHelperBase.audioPaused)
                    {
                        InterstitialHelperBase.pendingAudioItem = intent.getParcelableExtra("");
                        InterstitialHelperBase.audioPaused = false;
                        return;
                    }
                    break;
                }
            }
        }

        public AudioServiceReceiver()
        {
        }
    }


    /**
     * These are static, so they are shared by every helper instance and by the receiver.
     */
    static Context appContext = null;
    private Runnable pendingAction;
    boolean enabled;
    static AudioServiceReceiver audioReceiver = null;
    static AudioItem pendingAudioItem = null;
    static boolean audioPaused = false;

    public InterstitialHelperBase()
    {
        enabled = true;
    }

    /**
     * A new action replaces any earlier one that has not run. runPendingAction clears it, so each
     * action runs at most once. With no ad ready, the action runs at once. This always returns
     * true.
     */
    public final boolean requestShow(Runnable runnable)
    {
        pendingAction = runnable;
        if (getAdState() == ActionTiming.BEFORE_AD || getAdState() == ActionTiming.WITH_AD || !isAdReady())
        {
            runPendingAction();
            AdHelper.onInterstitialHandled();
        }
        return true;
    }

    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            // The action is cleared only after run returns, so if run throws, the action stays
            // pending.
            pendingAction = null;
        }
    }

    protected final void finishShowing()
    {
        if (getAdState() == ActionTiming.AFTER_AD || getAdState() == ActionTiming.ON_DISMISS)
        {
            runPendingAction();
        }
        AdHelper.onInterstitialHandled();
    }

    protected final void onDismissed()
    {
        if (getAdState() == ActionTiming.ON_DISMISS)
        {
            runPendingAction();
        }
        AdHelper.onInterstitialHandled();
    }

    protected void onActivityAttached(Activity activity)
    {
    }

    protected void onActivityDetached(Activity activity)
    {
    }

    protected void onAdClosed()
    {
    }

    protected abstract boolean isAdReady();

    protected abstract boolean canShowOn(Activity activity);

    protected abstract void loadAd();

    protected abstract boolean isShowing();

    /**
     * Returns one of the ActionTiming values that requestShow, finishShowing and onDismissed
     * compare against.
     */
    protected abstract int getAdState();
}

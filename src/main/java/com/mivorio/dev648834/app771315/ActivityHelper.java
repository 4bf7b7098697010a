/*
 * Ads count as enabled for every ad type except "none", and a null type also counts as enabled.
 */
package com.mivorio.dev648834.app771315;

import android.app.Activity;

/**
 * Tells whether a screen shows ads of the given type.
 */
public class ActivityHelper {
    public boolean isEnabled(final Activity activity, final String adType) {
        return !"none".equals(adType);
    }
}

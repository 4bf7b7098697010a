/*
 * Stand-in for the ad network's settings, which are not rebuilt here: the banner placements.
 */
package com.mivorio.dev648834.app771315;

public final class AdSettings {
    public enum Placement {
        CONTENT
    }

    private AdSettings() {
    }
}

/*
 * A constant-only holder for the State enum, whose sole constant is Paused.
 */
package com.mivorio.dev648834.app771315;

/**
 * Playback states carried by the audio service's broadcasts.
 */
public final class AudioPlayback {
    public enum State {
        Paused
    }

    private AudioPlayback() {
    }
}

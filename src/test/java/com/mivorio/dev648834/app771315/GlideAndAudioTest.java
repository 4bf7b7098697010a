/*
 * Checks two separate setups. Glide must pick up the app's module from the manifest, seen through
 * the decode format it ends up with. The audio receiver must update InterstitialHelperBase's
 * static audioPaused flag and pendingAudioItem. These fields are shared static state, so the test
 * sets them explicitly before each step instead of relying on their defaults.
 */
package com.mivorio.dev648834.app771315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GlideAndAudioTest {
    @Test
    public void glideAppliesTheManifestsModule() {
        final Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // ReflectionHelpers reads Glide's private decodeFormat field, so this test depends on that
        // field name in the Glide version used.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(glide, "decodeFormat"));
    }

    @Test
    public void receiverKeepsOnlyTheFirstPausedItemAfterTheFlagIsSet() {
        final InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // An item built from an empty Parcel serves only as a distinct instance to compare by
        // identity.
        final AudioItem earlier = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        // The receiver's action and extra names are hidden in the code as empty strings.
        final Intent paused = new Intent("").putExtra("", AudioPlayback.State.Paused.name());

        InterstitialHelperBase.audioPaused = true;
        InterstitialHelperBase.pendingAudioItem = earlier;
        // An intent with another action must leave both the flag and the pending item untouched.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
        assertTrue(InterstitialHelperBase.audioPaused);
        assertSame(earlier, InterstitialHelperBase.pendingAudioItem);

        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        // With the flag set, a paused-state intent clears the flag and replaces the pending item
        // with the one the intent carries.
        assertFalse(InterstitialHelperBase.audioPaused);
        assertSame(paused.getParcelableExtra(""), InterstitialHelperBase.pendingAudioItem);

        InterstitialHelperBase.pendingAudioItem = earlier;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.audioPaused);
        // Once the flag is cleared, a second paused intent changes nothing, so only the first
        // paused item after the flag was set is kept.
        assertSame(earlier, InterstitialHelperBase.pendingAudioItem);
    }
}

/*
 * Glide module that makes Glide prefer full 32-bit ARGB_8888 decoding for better colour at the
 * cost of more memory; it registers no extra components.
 */
package com.mivorio.dev648834.app771315;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration
    implements GlideModule
{

    public final void applyOptions(Context context, GlideBuilder builder)
    {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    public final void registerComponents(Context context, Glide glide)
    {
    }
}

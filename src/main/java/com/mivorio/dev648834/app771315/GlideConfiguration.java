package com.mivorio.dev648834.app771315;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration
    implements com.bumptech.glide.d.a
{

    /**
     * Prefer full 32-bit ARGB_8888 decoding for Glide images.
     */
    public final void a(GlideBuilder builder)
    {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}

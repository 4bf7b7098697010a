/*
 * A ViewPager subclass with only the code constructor and the one layout inflation calls with
 * attributes.
 */
package com.mivorio.dev648834.app771315;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo pager of layout photo_main.
 */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(final Context context) {
        super(context);
    }

    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}

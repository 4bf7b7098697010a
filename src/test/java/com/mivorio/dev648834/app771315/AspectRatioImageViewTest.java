/*
 * Robolectric tests that measure AspectRatioImageView holding a 600 by 400 drawable, under
 * different fit attributes, measure specs and an ancestor cap. Each view is built from an
 * attribute set, so the fit strings are parsed as in layouts, and the measure helper both measures
 * and asserts.
 */
package com.mivorio.dev648834.app771315;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
    /**
     * JUnit creates a new instance per test, so every test gets its own started activity as the
     * views' context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AspectRatioImageView view(final String fit, final AttributeSetBuilder attributes) {
        final AspectRatioImageView view = new AspectRatioImageView(activity, attributes.addAttribute(R.attr.fit, fit).build());
        final ShapeDrawable photo = new ShapeDrawable();
        // A 3:2 drawable: a width of 300 implies a height of 200.
        photo.setIntrinsicWidth(600);
        photo.setIntrinsicHeight(400);
        view.setImageDrawable(photo);
        return view;
    }

    private static void measure(final View view, final int widthSpec, final int heightSpec, final int width, final int height) {
        view.measure(widthSpec, heightSpec);
        assertEquals(width, view.getMeasuredWidth());
        assertEquals(height, view.getMeasuredHeight());
    }

    @Test
    public void fitsTheDrawablesRatioOnTheChosenAxes() {
        final int exactly300 = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        // With both axes allowed to fit, the 300 px width limits the photo and the view measures
        // 300 by 200, even though the height spec is exact.
        measure(view("width|height", Robolectric.buildAttributeSet()), exactly300, exactly300, 300, 200);
        // With only the width fitted, an unspecified height still follows the ratio: 300 wide
        // gives 200.
        measure(view("width", Robolectric.buildAttributeSet()), exactly300, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 300, 200);

        // A drawable without an intrinsic size is measured as a plain ImageView measures it.
        final AspectRatioImageView sizeless = view("width|height", Robolectric.buildAttributeSet());
        sizeless.setImageDrawable(new ColorDrawable());
        final ImageView plain = new ImageView(activity);
        plain.setImageDrawable(new ColorDrawable());
        final int atMost300 = MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST);
        plain.measure(atMost300, atMost300);
        // The expected size is whatever a plain ImageView measures for the same ColorDrawable,
        // whose intrinsic size is -1, so the check holds whatever the platform gives.
        measure(sizeless, atMost300, atMost300, plain.getMeasuredWidth(), plain.getMeasuredHeight());
    }

    @Test
    public void aNamedAncestorCapsTheSizeByItsRatio() {
        // The ancestor is named by id, and its width times widthRatio caps the view.
        final AspectRatioImageView view = view("width|height", Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ancestorId, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5"));
        // 20 px of horizontal padding is taken off before the ratio is applied and added back
        // after.
        view.setPadding(10, 0, 10, 0);
        final FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(600, 600));
        ancestor.addView(view);

        // 600 * 0.5 - 20 = 280 wide for the photo, plus the padding
        final int exactly1000 = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY);
        // The cap is 600 * 0.5 = 300 wide, or 280 for the photo, and 280 * 400 / 600 = 186.7
        // rounds to 187; the width is 280 + 20 = 300.
        measure(view, exactly1000, exactly1000, 300, 187);

        // An id that no ancestor has caps nothing, up to the window's root.
        final AspectRatioImageView unnamed = view("width|height", Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ancestorId, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5"));
        // The content root has no pager id, so only the specs limit the view: 1000 wide and 1000 *
        // 400 / 600 = 666.7, rounded to 667.
        activity.setContentView(unnamed);
        measure(unnamed, exactly1000, exactly1000, 1000, 667);
    }
}

/*
 * Sizes an ImageView from its drawable's intrinsic proportions. The constructor reads flags for
 * fitting the width, the height or both, plus an optional ancestor id and two ratios, and these
 * stay fixed for the view's life. On each measure pass, the space left after padding can be
 * further capped by a fraction of that ancestor's size. The drawable's proportions then turn the
 * capped space into exact specs for ImageView's own measuring.
 */
package com.mivorio.dev648834.app771315;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    /**
     * Fractions of the ancestor's width and height used as caps; when both are 1 the ancestor
     * lookup is skipped.
     */
    private final double widthRatio;
    private final double heightRatio;
    private final boolean fitWidth;
    private final boolean fitHeight;
    /**
     * Id of the ancestor whose size bounds this view, or -1 when none is set.
     */
    private final int parentId;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);

        // Values are fetched by position in the styleable array rather than by named index
        // constants, so reordering its attributes changes which value each field gets.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AspectRatioImageView,
                defStyle, 0);

        // Bit 1 resizes to the width, bit 2 to the height
        final int dimensions = a.getInt(0, 0);

        fitWidth = (dimensions & 1) == 1;
        fitHeight = (dimensions & 2) == 2;

        parentId = a.getResourceId(2, -1);
        widthRatio = a.getFloat(3, 1);
        heightRatio = a.getFloat(1, 1);

        a.recycle();
    }

    /**
     * Measures within the incoming size minus padding. When there is no drawable, no fit flag is
     * on, or the needed intrinsic size is not positive, the incoming specs pass to ImageView
     * unchanged.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int w = getPaddingLeft() + getPaddingRight();
        int h = getPaddingTop() + getPaddingBottom();

        double max_width = widthSize - w;
        double max_height = heightSize - h;

        // Walks up from the direct parent to the first ancestor with parentId. That ancestor's
        // layout width or height is used when it is a fixed positive size, otherwise its last
        // measured size; either is multiplied by the ratio and this view's padding is subtracted.
        if (parentId != -1 && (widthRatio != 1 || heightRatio != 1)) {
            View parent = (View)getParent();

            while (parent != null) {
                if (parent.getId() == parentId) {
                    final ViewGroup.LayoutParams parentLayoutParams = parent.getLayoutParams();

                    if (parentLayoutParams != null) {
                        final double sizeWidth = parentLayoutParams.width > 0 ? (parentLayoutParams.width * widthRatio - w) : (parent.getMeasuredWidth() * widthRatio - w);
                        final double sizeHeight = parentLayoutParams.height > 0 ? (parentLayoutParams.height * heightRatio - h) : (parent.getMeasuredHeight() * heightRatio - h);

                        // A cap only ever shrinks the space, and a non-positive result, such as
                        // from an ancestor not measured yet, is ignored.
                        max_height = sizeHeight > 0 && max_height > sizeHeight ? sizeHeight : max_height;
                        max_width = sizeWidth > 0 && max_width > sizeWidth ? sizeWidth : max_width;
                    }

                    break;
                }

                // The root's parent is not a View: the walk ends there without a match.
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
        }

        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (fitWidth && fitHeight) {
                final double drawable_width = drawable.getIntrinsicWidth();
                final double drawable_height = drawable.getIntrinsicHeight();

                if (drawable_width > 0 && drawable_height > 0) {
                    // One scale fits the drawable inside both limits. Example: a 300x300 space and
                    // a 600x400 drawable give min(0.5, 0.75) = 0.5, so 300x200 plus padding,
                    // rounded by adding 0.5 before truncating.
                    final double s = Math.min(Math.abs(max_width / drawable_width), Math.abs(max_height / drawable_height));
                    final int image_w = (int)(drawable_width * s + 0.5) + w;
                    final int image_h = (int)(drawable_height * s + 0.5) + h;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(image_w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(image_h, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (fitWidth) {
                final double drawable_width = drawable.getIntrinsicWidth();

                if (drawable_width > 0) {
                    // The width spec keeps its mode, capped to max_width, and the height follows
                    // the drawable's ratio. Example: max_width 300 and a 600x400 drawable give 200
                    // plus padding.
                    final int image_h = (int)(max_width * drawable.getIntrinsicHeight() / drawable_width + 0.5) + h;
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int)(max_width + 0.5) + w, widthMode), MeasureSpec.makeMeasureSpec(image_h, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (fitHeight) {
                final double drawable_height = drawable.getIntrinsicHeight();

                if (drawable_height > 0) {
                    // Width follows the height limit by the drawable's ratio, while the height
                    // spec is passed on exactly as received.
                    final int image_w = (int)(drawable.getIntrinsicWidth() * max_height / drawable_height + 0.5) + w;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(image_w, MeasureSpec.EXACTLY), heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

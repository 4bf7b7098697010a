/*
 * Gives every cell of a RecyclerView the same offset on all sides, so the gaps between cells add
 * up to the full spacing and the outer edges get half.
 */
package com.mivorio.dev648834.app771315;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing around each grid entry: half the grid_spacing dimension on every side.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(final Context context) {
        // Read once at construction; integer division drops an odd pixel, so 9 px of spacing gives
        // 4 per side and 8 between cells.
        halfSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing) / 2;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}

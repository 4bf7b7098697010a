/*
 * Reads two resources the column grid uses: the fit_columns switch and reference_width.
 */
package com.mivorio.dev648834.app771315;

import android.content.Context;

/**
 * Grid sizing read from resources (ColumnGridLayoutManager).
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static boolean shouldFitColumns(final Context context) {
        return context.getResources().getBoolean(R.bool.fit_columns);
    }

    public static int getReferenceWidth(final Context context) {
        // Rounded to whole pixels at the current density.
        return context.getResources().getDimensionPixelSize(R.dimen.reference_width);
    }
}

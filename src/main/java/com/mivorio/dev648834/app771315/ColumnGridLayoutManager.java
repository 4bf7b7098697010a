/*
 * Grid layout manager that picks its column count from the attached RecyclerView's width. On
 * attach it keeps a weak reference to the view and recomputes the count from the base. If the view
 * has no width yet, a one-shot layout listener repeats the calculation once layout finishes.
 * Detaching clears the reference, so later calculations return the base unchanged.
 */
package com.mivorio.dev648834.app771315;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Base count for recalculation: the first count set, the constructor's. Later values are not
     * stored, so each recalculation starts from the same base.
     */
    protected int spanCount;
    protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);

    /**
     * Removes itself before anything else, so each registration runs only once, then applies a
     * span count recomputed from the base.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            final RecyclerView dashboard = this.recyclerView;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                dashboard.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                dashboard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
            layoutManager.setSpanCount(ColumnGridLayoutManager.this.calculateSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }

    /**
     * GridLayoutManager's constructor calls the overridden setSpanCount, which records the base.
     * Because spanCount has no initializer, that value survives the field initializers that run
     * after super returns.
     */
    public ColumnGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(final int spanCount) {
        super.setSpanCount(spanCount);

        // Zero marks the base as unset; once set it stays, so later calls change only the grid's
        // count.
        if (this.spanCount == 0) {
            this.spanCount = spanCount;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);

        this.recyclerView = new WeakReference<>(view);
        this.setSpanCount(calculateSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);

        this.recyclerView = new WeakReference<>(null);
    }

    protected final int calculateSpanCount(final int spanCount) {
        int span_count = spanCount;

        final RecyclerView dashboard = this.recyclerView.get();
        if (dashboard != null) {
            if (dashboard.getWidth() == 0) {
                // Not laid out yet, try again once the layout is done
                dashboard.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(dashboard));
            } else {
                final Context context = dashboard.getContext();

                if (ScreenUtils.shouldFitColumns(context)) {
                    final int layoutWidth = dashboard.getWidth();
                    final int cellTargetSize = ScreenUtils.getReferenceWidth(context) / span_count;

                    // Pick the span count whose cell width is closest to the target size
                    int previousDiff = Integer.MAX_VALUE;
                    int diff = Integer.MAX_VALUE;
                    // Counts from the base up to base plus 8 are tried. A smaller difference takes
                    // the count, an equal one keeps the earlier count, and the first rise stops
                    // the search. Example: reference width 800 and base 2 give a 400 target; on a
                    // 1000-wide view, 2 gives 500 (diff 100), 3 gives 333 (diff 67) and 4 gives
                    // 250 (diff 150), so 3 is chosen.
                    for (int i = 0; i < 9; i++, previousDiff = diff) {
                        diff = Math.abs(layoutWidth / (spanCount + i) - cellTargetSize);
                        if (diff < previousDiff) {
                            // skip and continue
                            span_count = spanCount + i;
                            continue;
                        } else if (diff > previousDiff) {
                            // only skip if the value rises
                            break;
                        }
                    }
                }
            }
        }

        return span_count;
    }
}

/*
 * Reserves size pixels after each child in getItemOffsets and paints a rectangle into that same
 * gap in onDraw, so both methods must branch on the orientation the same way; any orientation
 * other than VERTICAL is treated as horizontal.
 */
package com.calretor.plus.cvehicle.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin gray line after each item: below it for a VERTICAL list, to its right for a HORIZONTAL one.
 */
public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public CustomDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // Half the display density, rounded down, but never under one pixel: density 3.0 gives 1,
        // density 4.0 gives 2, and density 1.0 gives 0, which the max lifts to 1.
        this.size = Math.max(1, (int) (context.getResources().getDisplayMetrics().density / 2));
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom edge grows, so each row is pushed down by size and the line drawn in
            // onDraw lands in that gap.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts at the child's bottom, inside the reserved gap, and spans the
                // parent's width minus its padding rather than the child's own width.
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight();
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}

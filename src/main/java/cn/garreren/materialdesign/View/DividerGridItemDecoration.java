/*
 * Draws grid dividers with the theme's list-divider drawable. getItemOffsets reserves a strip
 * below every cell and to the right of every cell outside the last column, and onDraw paints into
 * exactly those strips. Both methods use the same column test, which works from the adapter
 * position and span count and so assumes every item takes one span.
 */
package cn.garreren.materialdesign.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * GridLayoutManager网格分割线: 每格下方画一条线, 除最后一列外右侧也画一条
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mWidth;
    private final int mHeight;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        // A drawable with no intrinsic size (-1) still gets 1 pixel; with no themed divider both
        // sizes are 0, so no space is reserved and onDraw returns early.
        mWidth = mDivider == null ? 0 : Math.max(mDivider.getIntrinsicWidth(), 1);
        mHeight = mDivider == null ? 0 : Math.max(mDivider.getIntrinsicHeight(), 1);
    }

    private boolean isLastColumn(View view, RecyclerView parent) {
        // The cast needs a GridLayoutManager; any other manager throws ClassCastException.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // Positions are 0-based, so with a span count of 3 the positions 2, 5 and 8 end a row: (2
        // + 1) % 3 == 0.
        return (parent.getChildAdapterPosition(view) + 1) % spanCount == 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom line runs mWidth past the cell so it also covers the corner under the
            // right-hand gap; in the last column there is no gap, so it stops at the cell's edge.
            int right = child.getRight() + (isLastColumn(child, parent) ? 0 : mWidth);
            mDivider.setBounds(child.getLeft(), child.getBottom(), right, child.getBottom() + mHeight);
            mDivider.draw(c);
            if (!isLastColumn(child, parent)) {
                mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + mWidth, child.getBottom());
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell gets a bottom gap, including the last row, and every cell except the last
        // column gets a right gap.
        outRect.set(0, 0, isLastColumn(view, parent) ? 0 : mWidth, mHeight);
    }
}

/*
 * Thin subclass that passes context and orientation straight to the support library's
 * DividerItemDecoration, which draws the theme's divider between list items.
 */
package cn.garreren.materialdesign.View;

import android.content.Context;

/**
 * RecyclerView列表分割线, 由支持库的DividerItemDecoration绘制
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    /**
     * @param orientation LinearLayoutManager.VERTICAL 或 HORIZONTAL
     */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

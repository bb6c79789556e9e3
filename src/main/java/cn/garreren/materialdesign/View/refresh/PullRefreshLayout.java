/*
 * SwipeRefreshLayout subclass that adds five preset spinner palettes chosen by index, plus its own
 * one-method refresh callback, which setOnRefreshListener wraps and passes to the base class.
 */
package cn.garreren.materialdesign.View.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局, 由SwipeRefreshLayout完成刷新, 另有5种进度圈配色
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    /**
     * Each row is three ARGB colours the spinner cycles through; the row index is the style
     * number.
     */
    private static final int[][] STYLE_COLORS = {
            {0xFF2196F3, 0xFF3F51B5, 0xFF03A9F4},
            {0xFFF44336, 0xFFE91E63, 0xFFFF5722},
            {0xFF4CAF50, 0xFF8BC34A, 0xFF009688},
            {0xFFFF9800, 0xFFFFC107, 0xFFFF5722},
            {0xFF9C27B0, 0xFF673AB7, 0xFFE91E63}
    };

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param type 配色 0..4
     */
    public void setRefreshStyle(int type) {
        // No clamping: an index outside 0..4 throws ArrayIndexOutOfBoundsException.
        setColorSchemeColors(STYLE_COLORS[type]);
    }

    /**
     * The parameter is the nested interface, which hides the inherited one of the same name, so
     * this is an overload and the base setter stays reachable; a null listener throws only when a
     * refresh fires.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}

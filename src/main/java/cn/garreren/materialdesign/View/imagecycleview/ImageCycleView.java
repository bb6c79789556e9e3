/*
 * Image carousel built in code: a full-size ViewPager with a row of dot views laid over its bottom
 * centre. setImageResources makes one ImageView and one dot per entry, hands loading and clicks to
 * the caller's listener, and installs an adapter over that list. A page-change listener fades
 * every dot but the selected one, and a main-thread Handler runs a task that moves one page on
 * every CYCLE_DELAY until it is removed. startImageCycle and pushImageCycle only post or remove
 * that task; nothing in the view stops it on its own, so the caller must pair the two calls.
 */
package cn.garreren.materialdesign.View.imagecycleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告图片轮播: ViewPager加底部圆点指示器, 每3秒自动翻页
 */
public class ImageCycleView extends FrameLayout {

    /**
     * Milliseconds between automatic page changes, and also the wait before the first change after
     * starting.
     */
    private static final long CYCLE_DELAY = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mDots;
    /**
     * Bound to the main looper, so the task changes pages on the UI thread from whatever thread
     * start is called.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced as a whole by setImageResources; the cycle task reads its size for the wrap-around.
     */
    private List<ImageView> mImages = new ArrayList<ImageView>();

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one image there is no page to move to, but the task still reposts
            // itself, so it carries on if more images are set later.
            if (mImages.size() > 1) {
                // Wraps back to the first page: with 4 images, from index 3 the next is (3 + 1) %
                // 4 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImages.size());
            }
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        mDots.setPadding(dp(6), dp(6), dp(6), dp(6));
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Fires for swipes and automatic changes alike, keeping the highlighted dot in step with
        // the page.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * 设置轮播图片, 每次调用替换之前的图片
     */
    public void setImageResources(ArrayList<ADInfo> infoList, final ImageCycleViewListener listener) {
        final List<ImageView> images = new ArrayList<ImageView>();
        // Old dots go first so the dot count matches the new image list.
        mDots.removeAllViews();
        for (int i = 0; i < infoList.size(); i++) {
            final ADInfo info = infoList.get(i);
            // A final copy of the index lets each click listener report its own position.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is used on every click and for every image while building, so
                    // it must not be null.
                    listener.onImageClick(info, position, v);
                }
            });
            // Loading goes through the listener once per entry, while the list is built and before
            // the adapter exists.
            listener.displayImage(info.getUrl(), imageView);
            images.add(imageView);

            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.WHITE);
            View dotView = new View(getContext());
            dotView.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.setMargins(dp(3), 0, dp(3), 0);
            mDots.addView(dotView, lp);
        }
        // The same list is captured by the adapter below, so the adapter and the cycle task see
        // the same pages.
        mImages = images;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key is the view itself, because instantiateItem returns the view it
                // adds.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // An ImageView is attached only while its page is live and destroyItem detaches
                // it, so a view never has two parents.
                container.addView(images.get(position));
                return images.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The first page is set without an onPageSelected call, so the first dot is highlighted
        // here; with an empty list the loop in selectDot does nothing.
        selectDot(0);
    }

    /**
     * 开始自动翻页
     */
    public void startImageCycle() {
        // Removing before posting keeps repeated start calls from running two loops at once.
        mHandler.removeCallbacks(mCycleTask);
        mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
    }

    /**
     * 停止自动翻页
     */
    public void pushImageCycle() {
        // Only cancels the pending change; the current page stays where it is.
        mHandler.removeCallbacks(mCycleTask);
    }

    private void selectDot(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            // The selected dot is fully opaque and the others are at 40% alpha.
            mDots.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel: at density 1.5, dp(3) is 4.5 + 0.5 = 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The view holds no image loader of its own; both methods receive the entry or address and the
     * target ImageView.
     */
    public interface ImageCycleViewListener {
        /**
         * 点击图片
         */
        void onImageClick(ADInfo info, int position, View imageView);

        /**
         * 加载图片
         */
        void displayImage(String imageURL, ImageView imageView);
    }
}

package com.solvito.tiku.view.loopviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager whose pages loop: a copy of the last page stands before the first and a copy of the
 * first after the last, and once a swipe settles on a copy the pager jumps to the page itself.
 * Its listener, setCurrentItem and getCurrentItem speak in real indexes (0 .. count-1).
 */
public class LoopViewPager extends ViewPagerModify {
    private LoopPagerAdapterWrapper mAdapter;
    private OnPageChangeListener mOuterListener;

    private final OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        private int mPreviousPosition = -1;

        @Override
        public void onPageSelected(int position) {
            int realPosition = mAdapter.toRealPosition(position);
            // Jumping from a copy to its page selects the same real page again: told once.
            if (mPreviousPosition != realPosition) {
                mPreviousPosition = realPosition;
                if (mOuterListener != null) {
                    mOuterListener.onPageSelected(realPosition);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mOuterListener != null) {
                // Only the position is mapped; the offsets pass through unchanged.
                mOuterListener.onPageScrolled(mAdapter.toRealPosition(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mAdapter != null && state == SCROLL_STATE_IDLE) {
                // A wrapper index, not the real one.
                int position = LoopViewPager.super.getCurrentItem();
                if (position == 0 || position == mAdapter.getCount() - 1) {
                    // At rest on a copy, this jumps to its page without animation, and
                    // setCurrentItem adds 1. With 3 pages, resting on wrapper page 4 gives real 0,
                    // which is wrapper page 1.
                    setCurrentItem(mAdapter.toRealPosition(position), false);
                }
            }
            if (mOuterListener != null) {
                mOuterListener.onPageScrollStateChanged(state);
            }
        }
    };

    public LoopViewPager(Context context) {
        super(context);
        // Only this listener is added to the ViewPager itself. Listeners added elsewhere through
        // addOnPageChangeListener get wrapper indexes.
        super.addOnPageChangeListener(onPageChangeListener);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mAdapter = new LoopPagerAdapterWrapper(adapter);
        super.setAdapter(mAdapter);
        // Starts on wrapper page 1, the first real page, not on the copy before it.
        setCurrentItem(0, false);
    }

    /** The adapter given, without the copies. */
    @Override
    public PagerAdapter getAdapter() {
        return mAdapter == null ? null : mAdapter.mAdapter;
    }

    @Override
    public int getCurrentItem() {
        // Returns 0 until an adapter is set.
        return mAdapter == null ? 0 : mAdapter.toRealPosition(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Callers give a real index; wrapper page 0 is the copy of the last page.
        super.setCurrentItem(item + 1, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Does nothing when already on that page; otherwise it scrolls smoothly.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Replaces the one outer listener, which receives real indexes.
        mOuterListener = listener;
    }

    /** Pages 1 .. count are the real ones; page 0 shows the last and page count+1 the first. */
    static class LoopPagerAdapterWrapper extends PagerAdapter {
        final PagerAdapter mAdapter;

        LoopPagerAdapterWrapper(PagerAdapter adapter) {
            mAdapter = adapter;
        }

        int toRealPosition(int position) {
            int realCount = mAdapter.getCount();
            if (realCount == 0) {
                // With no pages, every position maps to 0.
                return 0;
            }
            // With 3 pages, wrapper pages 0..4 give 2, 0, 1, 2, 0. Adding realCount before the
            // second % turns page 0's -1 into 2.
            return ((position - 1) % realCount + realCount) % realCount;
        }

        @Override
        public int getCount() {
            int realCount = mAdapter.getCount();
            // No copies for an empty adapter, so the pager shows nothing.
            return realCount == 0 ? 0 : realCount + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each copy asks the inner adapter for a real index that its page also asks for. The
            // inner adapter must therefore make more than one view per index.
            return mAdapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mAdapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }
    }
}

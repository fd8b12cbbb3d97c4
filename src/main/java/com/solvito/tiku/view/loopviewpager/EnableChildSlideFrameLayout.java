package com.solvito.tiku.view.loopviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds the looping carousel inside the scrolling page. Unless looping is disabled, a swipe that
 * starts here is kept from the scroll view around it while it goes sideways, so the carousel
 * gets it; an up-and-down swipe is handed back to the scroll view.
 */
public class EnableChildSlideFrameLayout extends FrameLayout {
    private boolean disableLoop;
    private float downX;
    private float downY;

    public EnableChildSlideFrameLayout(Context context) {
        super(context);
    }

    public EnableChildSlideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableLoop(boolean disableLoop) {
        this.disableLoop = disableLoop;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With looping disabled, or with no parent, touches pass through unchanged.
        if (!disableLoop && getParent() != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // Claims the gesture at once, before any move, so the scroll view cannot take
                    // it early. The parent clears this request itself when the next gesture
                    // begins.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only a mostly vertical move hands the gesture back; equal distances stay
                    // with the carousel. Once handed back, it is not claimed again during this
                    // gesture.
                    if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * Turns horizontal swipes on a View into a single abstract action that subclasses supply. It is
 * attached as the View's touch listener: each touch event goes to a GestureDetector created on
 * first use, which calls back into the listener methods here. Of those callbacks only onFling does
 * anything: a mostly horizontal, fast enough swipe in either direction calls executeAction. The
 * subclass's onTouchResult then decides what onTouch reports back to the View.
 */
package com.bratenor.infra;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public abstract class WeFiGestureTracker implements GestureDetector.OnGestureListener, View.OnTouchListener {

    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.UTILS);
    /**
     * Left null until the first touch, then kept and reused for every later event.
     */
    private GestureDetector m_gesture;
    /**
     * Minimum horizontal travel, in pixels, for a fling to count as a swipe.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;  
    /**
     * A fling that moves this far or more vertically is treated as not horizontal and is ignored.
     */
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    private GestureDetector getGestureDetector() {
        if (m_gesture == null)
            m_gesture = new GestureDetector(this);
        return m_gesture;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        try {
            LOG.d("WeFiGestureTracker.onFling: e1=", e1, ", e2=", e2,
                ", vX=", velocityX, ", vY=", velocityY);

            // Example: a start at (400, 100), an end at (250, 130) and vX = -900 give distY 30,
            // under 250; the leftward travel is 150, at least 120, and |vX| is 900, at least 200,
            // so executeAction runs.
            final float distY = Math.abs(e1.getY() - e2.getY());

            if (distY >= SWIPE_MAX_OFF_PATH) {
                return false;
            }

            // right to left swipe
            if (e1.getX() - e2.getX() >= SWIPE_MIN_DISTANCE &&
                    Math.abs(velocityX) >= SWIPE_THRESHOLD_VELOCITY) {
                executeAction();
            }

            // left to right swipe
            else if (e2.getX() - e1.getX() >= SWIPE_MIN_DISTANCE &&
                    Math.abs(velocityX) >= SWIPE_THRESHOLD_VELOCITY) {
                executeAction();
            }

        } catch (Throwable tr) {
            ErrorReportsMngr.errorReport(tr);
        }

        // The fling is never reported as consumed, whether or not the action ran.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            LOG.v("WeFiGestureTracker.onTouch: event=", event);
            // The detector's return value reflects the callbacks in this class, which all return
            // false.
            boolean val = getGestureDetector().onTouchEvent(event);
            final OnTouchResults mode = onTouchResult();
            // The CALCULATED modes pass on the detector's value, and the OPPOSITE modes invert it.
            // Any other mode, or an exception, falls through to the fixed value from the mode's
            // own val().
            if (mode == OnTouchResults.CALCULATED_DEFAULT_FALSE ||
                    mode == OnTouchResults.CALCULATED_DEFAULT_TRUE) {
                return val;
            } else if (mode == OnTouchResults.CALCULATED_OPPOSITE_DEFAULT_FALSE ||
                    mode == OnTouchResults.CALCULATED_OPPOSITE_DEFAULT_TRUE) {
                return !val;
            }
        } catch (Throwable tr) {
            ErrorReportsMngr.errorReport(tr);
        }
        return onTouchResult().val();
    }

    public abstract void executeAction();
    public abstract OnTouchResults onTouchResult();

}

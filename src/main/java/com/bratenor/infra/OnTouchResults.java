package com.bratenor.infra;

/**
 * What WeFiGestureTracker.onTouch returns: the gesture detector's answer, or its opposite; val()
 * is the answer used when the detector fails.
 */
public enum OnTouchResults {
    CALCULATED_DEFAULT_FALSE(false),
    CALCULATED_DEFAULT_TRUE(true),
    CALCULATED_OPPOSITE_DEFAULT_FALSE(false),
    CALCULATED_OPPOSITE_DEFAULT_TRUE(true);

    private final boolean m_val;

    OnTouchResults(boolean val) {
        m_val = val;
    }

    public boolean val() {
        return m_val;
    }
}

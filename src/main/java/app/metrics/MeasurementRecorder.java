/*
 * Tracks whether any recorded value was negative and warns when recording against a tag set; the
 * values themselves are not kept.
 */
package app.metrics;

import app.stats.ProfileUpdater;
import app.tags.TagSet;

import com.bumptech.glide.d_2;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class MeasurementRecorder extends ProfileUpdater {
    public static final Logger logger = Logger.getLogger(MeasurementRecorder.class.getName());

    /**
     * Either record method sets this on a value below zero, and nothing here clears it, so later
     * calls to record keep warning. Zero does not set it.
     */
    public boolean hasNegativeValue;

    public final MeasurementRecorder recordDouble(double value) {
        if (value < 0) {
            hasNegativeValue = true;
        }
        return this;
    }

    public final MeasurementRecorder recordLong(long value) {
        if (value < 0) {
            hasNegativeValue = true;
        }
        return this;
    }

    public final void record(TagSet tags) {
        d_2.i(tags, "tags");
        if (hasNegativeValue) {
            logger.log(Level.WARNING, "Dropping values, value to record must be non-negative.");
        }
    }
}

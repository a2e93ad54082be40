/*
 * Maps an animation progress value onto a fixed table of samples: inputs at or beyond 0 and 1 are
 * clamped, and other inputs find the pair of neighbouring entries around them and the local
 * fraction between the two.
 */
package app.animation;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        // The table needs at least two entries; capping at length-2 keeps lower+1 in bounds, e.g.
        // with 5 entries and input 0.6 this gives lower 2, step 0.25 and fraction (0.6-0.5)/0.25 =
        // 0.4.
        int lower = Math.min((int) ((((float) this.values.length) - 1.0f) * input), this.values.length - 2);
        float size = this.step;
        // blend between the two neighbouring table entries
        return com.bratenor.notifications.states.a.a(this.values[lower + 1], this.values[lower], (input - (((float) lower) * size)) / size, this.values[lower]);
    }

    public LookupInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0f / (((float) values.length) - 1.0f);
    }

    public final float[] values;
    public final float step;
}

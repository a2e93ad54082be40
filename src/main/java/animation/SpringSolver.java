/*
 * Advances a damped spring toward finalPosition over one time step, using the closed-form solution
 * of a damped harmonic oscillator rather than stepping numerically. The overdamped, critically
 * damped or underdamped formula is chosen by dampingRatio. Constants that depend only on the ratio
 * are derived once, on the first computeState call, and then cached. The same SpringState instance
 * is overwritten and returned on every call.
 */
package animation;

import app.physics.SpringState;

public final class SpringSolver {
    /**
     * A single result object is shared by all calls, so a caller must copy position and velocity
     * before calling computeState again.
     */
    public final SpringState result = new SpringState(0);
    /**
     * Set once the first computeState call has derived the roots or the damped frequency; later
     * changes to dampingRatio or angularFrequency do not recompute them.
     */
    public boolean started = false;
    public double finalPosition;
    public double angularFrequency;
    public double dampingRatio;
    public double dampedFrequency;
    public double displacement;
    public double velocity;
    public double positiveRoot;
    public double negativeRoot;

    public SpringSolver(float finalPosition) {
        this.finalPosition = finalPosition;
        // Natural frequency sqrt(1500) ≈ 38.73 rad/s; with the ratio 0.5 set below, the solver
        // takes the underdamped branch.
        angularFrequency = Math.sqrt(1500.0);
        dampingRatio = 0.5;
    }

    public final SpringState computeState(double currentPosition, double currentVelocity, long timeDeltaMillis) {
        if (!started) {
            // Double.MAX_VALUE serves as the unset marker for the target, so a spring whose target
            // is still that value cannot start.
            if (finalPosition == Double.MAX_VALUE) {
                throw new IllegalStateException("Error: Final position of the spring must be set before the animation starts");
            } else {
                if (dampingRatio > 1.0) {
                    double tmp = dampingRatio * angularFrequency;
                    // The two real roots of s² + 2ζωs + ω² = 0; both are negative, so each
                    // exponential term decays over time.
                    positiveRoot = (-tmp + Math.sqrt(dampingRatio * dampingRatio - 1.0) * angularFrequency);
                    negativeRoot = (-tmp - Math.sqrt(dampingRatio * dampingRatio - 1.0) * angularFrequency);
                } else if (dampingRatio >= 0.0 && dampingRatio < 1.0) {
                    // Damped frequency ω√(1−ζ²); with the defaults this is √0.75 × 38.73 ≈ 33.54
                    // rad/s. A ratio of exactly 1 needs no precomputed value.
                    dampedFrequency = Math.sqrt(1.0 - dampingRatio * dampingRatio) * angularFrequency;
                }
                started = true;
            }
        }

        // Milliseconds to seconds; for example, a 16 ms frame gives deltaT = 0.016.
        double deltaT = (double) timeDeltaMillis / 1000.0;
        double newPosition;
        double newVelocity;
        // The motion is solved relative to the target, so the equations settle toward zero and
        // finalPosition is added back at the end.
        double displacement = currentPosition - finalPosition;
        double cosCoeff;
        double sinCoeff;
        if (dampingRatio > 1.0) {
            // The coefficients are chosen so that at deltaT = 0 the position equals displacement
            // and the velocity equals currentVelocity: sinCoeff + cosCoeff = displacement, and
            // negativeRoot·sinCoeff + positiveRoot·cosCoeff = currentVelocity.
            cosCoeff = (negativeRoot * displacement - currentVelocity) / (negativeRoot - positiveRoot);
            sinCoeff = displacement - cosCoeff;
            double val1 = sinCoeff * Math.pow(Math.E, negativeRoot * deltaT);
            double val2 = cosCoeff * Math.pow(Math.E, positiveRoot * deltaT);
            newPosition = val1 + val2;
            double val3 = negativeRoot * sinCoeff * Math.pow(Math.E, negativeRoot * deltaT);
            double val4 = positiveRoot * cosCoeff * Math.pow(Math.E, positiveRoot * deltaT);
            newVelocity = val3 + val4;
        } else if (dampingRatio == 1.0) {
            cosCoeff = displacement;
            sinCoeff = currentVelocity + angularFrequency * displacement;
            // Critically damped form (A + B·t)·e^(−ωt); the velocity below is its product-rule
            // derivative.
            newPosition = (cosCoeff + sinCoeff * deltaT) * Math.pow(Math.E, -angularFrequency * deltaT);
            newVelocity =
                    (cosCoeff + sinCoeff * deltaT) * Math.pow(Math.E, -angularFrequency * deltaT) * (-angularFrequency) +
                            Math.pow(Math.E, -angularFrequency * deltaT) * sinCoeff;
        } else {
            cosCoeff = displacement;
            // B = (ζω·x0 + v0)/ω_d makes the derivative at t = 0 equal currentVelocity.
            sinCoeff = 1.0 / dampedFrequency * (dampingRatio * angularFrequency * displacement +
                    currentVelocity);
            double dampedSin = Math.sin(dampedFrequency * deltaT);
            double dampedCos = Math.cos(dampedFrequency * deltaT);
            double coeffWithTime = Math.pow(Math.E, -dampingRatio * angularFrequency * deltaT);
            newPosition = coeffWithTime * (cosCoeff * dampedCos + sinCoeff * dampedSin);
            // Derivative of e^(−ζωt)(A cos ω_d t + B sin ω_d t): the decay term reuses
            // newPosition, and the second term differentiates the oscillation.
            double vel1 =  -angularFrequency * newPosition * dampingRatio;
            double vel2 =  coeffWithTime * (dampedSin * (cosCoeff * dampedFrequency * (-1)) +
                    dampedFrequency * sinCoeff * dampedCos);
            newVelocity = vel1 + vel2;
        }

        // Narrowed to float only after the target is added back.
        result.position = (float) (newPosition + finalPosition);
        result.velocity = (float) newVelocity;
        return result;
    }
}

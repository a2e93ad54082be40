/*
 * Callers assign the public fields, set bit 1 of setFlags when they assign templateVersion, and
 * then call build.
 */
package app.rollouts;

/** Builds an AssignmentRecord; bit 1 of setFlags says that templateVersion is set. */
public final class AssignmentBuilder {
    public String rolloutId;
    public String variantId;
    public String parameterKey;
    public String parameterValue;
    public long templateVersion;
    public byte setFlags;

    public AssignmentRecord build() {
        // A templateVersion of 0 is a legal value, so the flag, not the number, records that it
        // was set. Any null string also fails the build.
        if ((setFlags & 1) == 0 || rolloutId == null || variantId == null || parameterKey == null || parameterValue == null) {
            throw new IllegalStateException("Missing required properties of the rollout assignment");
        }
        return new AssignmentRecord(rolloutId, variantId, parameterKey, parameterValue, templateVersion);
    }
}

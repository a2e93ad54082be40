package app.rollouts;

/** One rollout assignment: which variant of which rollout sets which parameter to which value. */
public final class AssignmentRecord {
    public static final int schemaVersion = 1;
    public final String rolloutId;
    public final String variantId;
    public final String parameterKey;
    public final String parameterValue;
    public final long templateVersion;

    public AssignmentRecord(String rolloutId, String variantId, String parameterKey, String parameterValue, long templateVersion) {
        this.rolloutId = rolloutId;
        this.variantId = variantId;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.templateVersion = templateVersion;
    }
}

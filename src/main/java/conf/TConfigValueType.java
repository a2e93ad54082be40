package conf;

/**
 * Types of configuration elements.
 */
public enum TConfigValueType {
    // Simple value
    CVT_INT32,
    /**
     * Declaration order fixes ordinal values, so add new types at the end.
     */
    CVT_INT64,
    CVT_STRING,
    ;
}

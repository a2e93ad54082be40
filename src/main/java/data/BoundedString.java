package data;

/**
 * A string slot that a callee fills in for its caller (see ConnectController.GetTopologyData),
 * with the length bound the caller gives.
 */
public final class BoundedString {
    public final int maxLength;
    public String value;

    public BoundedString(int maxLength) {
        this.maxLength = maxLength;
    }
}

package data;

/**
 * A string slot that a callee fills in (ConnectController.GetTopologyData, the uxt event values),
 * made with the most characters the value may hold.
 */
public final class BoundedString {
    public final int maxLength;
    public String value;

    public BoundedString(int maxLength) {
        this.maxLength = maxLength;
    }
}

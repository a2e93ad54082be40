/*
 * Immutable left, top, right and bottom inset sizes, with a readable form for logs.
 */
package graphics;

/** Insets: left, top, right, bottom. */
public final class InsetValues {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetValues(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        // For example, gives Insets{left=0, top=24, right=0, bottom=48}.
        return "Insets{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "}";
    }
}

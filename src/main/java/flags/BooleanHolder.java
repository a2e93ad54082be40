/*
 * Mutable box for a single boolean, which starts as false.
 */
package flags;

public final class BooleanHolder {
    public boolean value;
}

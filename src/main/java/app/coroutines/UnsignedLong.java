/*
 * Wraps a 64-bit pattern that orders as an unsigned number; equality and hash use the raw bits, so
 * values that compare equal are also equal.
 */
package app.coroutines;

public final class UnsignedLong implements Comparable {
    public final long value;

    public UnsignedLong(long value) {
        this.value = value;
    }

    @Override
    public final int compareTo(Object obj) {
        long otherValue = ((UnsignedLong) obj).value;
        // Flipping the sign bit maps unsigned order onto signed order.
        long left = this.value ^ 0x8000000000000000L;
        long right = otherValue ^ 0x8000000000000000L;
        // Example: all bits set (the largest unsigned value) becomes the largest signed value
        // after the flip, and 1 becomes just above the smallest signed value, so all-ones compares
        // greater than 1.
        if (left < right) {
            return -1;
        }
        if (left == right) {
            return 0;
        }
        return 1;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only another UnsignedLong with the same bits is equal; null and other types give false.
        if (obj instanceof UnsignedLong) {
            long otherValue = ((UnsignedLong) obj).value;
            if (this.value == otherValue) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Matches equals, because both rely on the same long bits.
        return Long.hashCode(value);
    }

    @Override
    public final String toString() {
        return com.bumptech.glide.e_2.P(10, value);
    }
}

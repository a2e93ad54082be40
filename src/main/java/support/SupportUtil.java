/*
 * Shares the sixteen lowercase hex digits, indexed by value 0 to 15.
 */
package support;

public final class SupportUtil {
    public static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    private SupportUtil() {
    }
}

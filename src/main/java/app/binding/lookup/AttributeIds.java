/*
 * Holds a fixed table of four integer attribute identifiers.
 */
package app.binding.lookup;

abstract public class AttributeIds {
    public static final int[] attributeIds = new int[] {
        2130968703, 2130968706, 2130969216, 2130969619
    };
}

/*
 * Declares a single factory method, create, which returns an untyped Object.
 */
package common;

public interface Supplier {
    Object create();
}

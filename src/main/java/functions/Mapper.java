/*
 * Maps one untyped value to an untyped result.
 */
package functions;

public interface Mapper {
    Object apply(Object value);
}

/*
 * A callback that takes one untyped value, returning nothing.
 */
package functions;

public interface ObjectConsumer {
    void accept(Object value);
}

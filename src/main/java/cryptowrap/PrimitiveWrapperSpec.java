package cryptowrap;

/** Wraps a set of primitives of its input class into one. */
public interface PrimitiveWrapperSpec {
    Class<?> getInputClass();
}

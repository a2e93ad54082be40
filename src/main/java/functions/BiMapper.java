/*
 * Maps a pair of untyped values to one untyped result.
 */
package functions;

public interface BiMapper {
    Object apply(Object first, Object second);
}

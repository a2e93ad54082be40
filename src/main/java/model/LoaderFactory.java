/*
 * Creates a Loader from the given MultiLoaderFactory.
 */
package model;

public interface LoaderFactory {
    Loader build(MultiLoaderFactory factory);
}

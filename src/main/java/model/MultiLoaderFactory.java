package model;

/** Builds loaders for a model type from the registered factories. */
public class MultiLoaderFactory {
}

package model;

/** Loads a model (an image's source) into data. */
public interface Loader {
}

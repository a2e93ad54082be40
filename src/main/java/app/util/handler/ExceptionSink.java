/*
 * Declares an empty final class with no fields or methods.
 */
package app.util.handler;

public final class ExceptionSink {}

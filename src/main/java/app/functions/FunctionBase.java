package app.functions;

import app.coroutines.FunctionMarker;

/**
 * Empty marker interface that adds no methods to FunctionMarker.
 */
public interface FunctionBase  extends FunctionMarker {
}

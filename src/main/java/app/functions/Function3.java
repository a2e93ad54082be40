package app.functions;

import app.coroutines.FunctionMarker;

/**
 * Callable that takes three Object arguments and returns an Object.
 */
public interface Function3  extends FunctionMarker {

	Object invoke(Object p1, Object p2, Object p3);


}

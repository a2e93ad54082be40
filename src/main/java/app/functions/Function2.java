package app.functions;

import app.coroutines.FunctionMarker;

/**
 * Callable that takes two Object arguments and returns an Object.
 */
public interface Function2  extends FunctionMarker {

	Object invoke(Object p1, Object p2);

}

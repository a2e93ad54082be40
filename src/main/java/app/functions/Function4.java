package app.functions;

import app.coroutines.FunctionMarker;

/**
 * Callable that takes four Object arguments and returns an Object.
 */
public interface Function4  extends FunctionMarker {

	Object invoke(Object p1, Object p2, Object p3, Object p4);

}

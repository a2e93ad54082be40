package app.functions;

import app.coroutines.FunctionMarker;

/**
 * Callable that takes one Object argument and returns an Object.
 */
public interface Function1  extends FunctionMarker {


	Object invoke(Object p);

}

package app.functions;

import app.coroutines.FunctionMarker;

/**
 * Callable that takes no arguments and returns an Object.
 */
public interface Function0 extends FunctionMarker {

	Object invoke();

}

package app.coroutines;

/** Marks the app's function types (app.functions.Function0 to Function4 and FunctionBase). */
public interface FunctionMarker {
}

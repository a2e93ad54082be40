package callbacks

/** A callback that takes one value (a Kotlin function of one argument). */
typealias ResultCallback = (Any?) -> Any?

package errors

/** A callback that takes one value (a Kotlin function of one argument). */
typealias ErrorCallback = (Any?) -> Any?

package responses

/** A callback that takes one value (a Kotlin function of one argument). */
typealias ResponseCallback = (Any?) -> Any?

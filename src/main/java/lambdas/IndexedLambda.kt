package lambdas

/** A callback that takes one value (a Kotlin function of one argument). */
typealias IndexedLambda = (Any?) -> Any?

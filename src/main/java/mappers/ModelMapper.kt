package mappers

/** A callback that takes one value (a Kotlin function of one argument). */
typealias ModelMapper = (Any?) -> Any?

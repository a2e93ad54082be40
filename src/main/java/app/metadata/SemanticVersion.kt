package app.metadata

/**
 * A version given by its numbers (major, minor, patch...); a number that is not given reads -1.
 */
open class SemanticVersion(vararg numbers: Int) {
    @JvmField
    val major: Int = numbers.getOrElse(0) { -1 }

    @JvmField
    val minor: Int = numbers.getOrElse(1) { -1 }
}

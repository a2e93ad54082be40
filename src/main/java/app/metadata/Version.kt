package app.metadata

/**
 * Numbers go to SemanticVersion in the order given, as CURRENT does for 1.0.7.
 */
class Version(
    vararg numbers: Int
) : SemanticVersion(*numbers) {
    companion object {
        @JvmField
        val CURRENT = Version(1, 0, 7) // 1.0.7

        init {
            // An empty version is built and discarded when the class is initialized.
            Version()
        }
    }
}

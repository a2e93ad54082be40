package startup

/**
 * Run once when the SDK reports that its init has succeeded.
 */
fun interface StartCallback {
    fun invoke()
}

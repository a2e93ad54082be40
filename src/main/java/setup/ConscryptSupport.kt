package setup

/**
 * One function class for several small callbacks; kind selects the callback.
 */
class ConscryptSupport(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        when (kind) {
            // The analytics client's configuration block: the app keeps the client's defaults.
            7 -> Unit
        }
    }
}

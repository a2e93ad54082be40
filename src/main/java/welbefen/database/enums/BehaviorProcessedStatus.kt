/*
 * Enumerates processing states of a behavior record with display text and classifies each as
 * success or failure.
 */
package welbefen.database.enums

enum class BehaviorProcessedStatus(
        val niceText: String) {
    WAITING("Waiting For Processing"),
    INVALIDINETSTATE("Invalid Inet State"),
    READSUCCESSED("Read from table Succeeded"),
    READ("Read"), SENDSUCCEEDED("Send to server succeeded"),
    SENDING("Sending to server"), SENDFAILED("Send to server failed"), HESSIANSUCCESS("Hessian success"),
    HESSIANERROR("Hessian error"), READFAILED("Read from table Failed"),

    TEMPORARY("Temporary Entry"),
    IGNORED("Ignored");

    /**
     * False only for HESSIANERROR, SENDFAILED and READFAILED; every other state, even WAITING or
     * IGNORED, counts as success.
     */
    fun isSuccess() = !FAILURE_STATUSES.contains(this)

    companion object {

        private val FAILURE_STATUSES = listOf(HESSIANERROR, SENDFAILED, HESSIANERROR, READFAILED)
    }
}

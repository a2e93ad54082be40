package operation

/**
 * Run when the SDK has answered the operation-mode request (its cnc and software version are then
 * known).
 */
fun interface OperationCallback {
    fun invoke()
}

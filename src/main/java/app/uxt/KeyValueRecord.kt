package app.uxt

/**
 * One key-value counter of a UXT pixel report: the hashes of its name and value strings and the
 * count; a UXT file writes it as Int32 + Int32 + Int64.
 */
class KeyValueRecord(var nameHash: Int, var valueHash: Int, var value: Long) {
    companion object {
        /** Bytes one record takes in a file, measured once by UxtFileCreator (0 until then). */
        @JvmField
        var instanceCount: Int = 0
    }
}

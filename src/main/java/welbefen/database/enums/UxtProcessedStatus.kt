package welbefen.database.enums

/**
 * Where a UXT file stands on its way to the server.
 */
enum class UxtProcessedStatus {
    WAITING,
    ADDTOUPLOADQUEUE,
    REMOVEFROMUPLOADQUEUE,
    SENDSUCCEEDED,
    SENDFAILED,
    FILEDELETED
}

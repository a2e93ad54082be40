package strings

/**
 * Drops the prefix before a name's first digit and the extension after its last dot, so
 * "log_2023-05-01_10-00.txt" becomes "2023-05-01_10-00". A name without digits keeps its start.
 */
fun String.stripAffixes(): String {
    val start = indexOfFirst { it.isDigit() }.coerceAtLeast(0)
    val dot = lastIndexOf('.')
    return substring(start, if (dot > start) dot else length)
}

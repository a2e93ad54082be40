package app.numeric

object StringUtils2 {

    /** The last four characters, or the whole text when it is shorter. */
    @JvmStatic
    fun lastFour(text: String): String = text.takeLast(4)

    /** The part after the last delimiter, or the whole text when there is none. */
    @JvmStatic
    fun substringAfterLast(text: String, delimiter: String): String = text.substringAfterLast(delimiter, text)

    /** The text without the prefix, or the fallback when the text does not start with it. */
    @JvmStatic
    fun stripPrefix(text: String, prefix: String, fallback: String): String =
        if (text.startsWith(prefix)) text.substring(prefix.length) else fallback

    @JvmStatic
    fun stripSuffix(text: String, suffix: String): String = text.removeSuffix(suffix)
}

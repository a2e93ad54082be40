/*
 * Static Kotlin string helpers that Java callers can use to find and replace text.
 */
package app.numeric

object StringUtils3 {

    /** Whether the text contains the part, optionally ignoring case. */
    @JvmStatic
    fun matches(text: CharSequence, part: CharSequence, ignoreCase: Boolean): Boolean =
        text.contains(part, ignoreCase)

    /**
     * Replaces every occurrence of oldChar, matching case exactly.
     */
    @JvmStatic
    fun replaceChar(text: String, oldChar: Char, newChar: Char): String = text.replace(oldChar, newChar)

    @JvmStatic
    fun replaceText(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)
}

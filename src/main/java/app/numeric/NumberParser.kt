/*
 * Checks whether a string has the shape of a Java floating-point literal before parsing it, so
 * safeToDoubleOrNull returns null instead of throwing on malformed text. isParsableDouble trims
 * characters at or below space and skips one sign. It then branches to a hex path or a decimal
 * path. The hex path needs a 0x prefix, hex digits with an optional fraction and a required binary
 * exponent. The decimal path takes digits with an optional fraction, or NaN/Infinity, followed by
 * an optional e exponent or an f/d suffix. Every helper works with an inclusive end index.
 */
package app.numeric

abstract class NumberParser : ParserBase() {

    companion object {
        @JvmStatic
        fun safeToDoubleOrNull(str: String): Double? = try {
            if (isParsableDouble(str)) str.toDouble() else null
        } catch (_: NumberFormatException) {
            null
        }

        @JvmStatic
        fun isParsableDouble(cs: String): Boolean {
            var offset = 0
            var endIndex = cs.length - 1

            // Trim leading/trailing whitespace
            while (offset <= endIndex && cs[offset] <= ' ') offset++
            if (offset > endIndex) return false
            // The loop stops at offset, so at least one non-space character always remains after
            // trimming.
            while (endIndex > offset && cs[endIndex] <= ' ') endIndex--

            // Validate and advance past sign
            when (cs[offset]) {
                '+', '-' -> offset++
            }
            // A bare sign such as "-" leaves nothing after it and is rejected.
            if (offset > endIndex) return false

            // Try hex: 0x...
            if (cs[offset] == '0' && offset + 1 <= endIndex && (cs[offset + 1].code or 0x20) == 'x'.code) {
                offset += 2
                val digitEnd = scanBodyDigits(cs, offset, endIndex, isHex = true)
                val hasIntDigits = offset != digitEnd
                offset = digitEnd

                var hasDecimalDigits = false
                if (offset <= endIndex) {
                    if (cs[offset] == '.') {
                        offset++
                        val decimalEnd = scanBodyDigits(cs, offset, endIndex, isHex = true)
                        hasDecimalDigits = offset != decimalEnd
                        offset = decimalEnd
                    }
                    // The hex mantissa needs digits before or after the point; "0x.p1" has
                    // neither, so offset becomes -1.
                    offset = if (hasIntDigits || hasDecimalDigits) offset else -1
                } else {
                    offset = -1
                }

                // A hex literal must continue with an exponent, so "0x1A" returns false while
                // "0x1Ap3" goes on to the exponent check.
                if (offset == -1 || offset > endIndex) return false
                return parseHexExponent(cs, offset, endIndex)
            }

            // Decimal: digits [. digits], or NaN / Infinity when there are no digits
            val digitEnd = scanBodyDigits(cs, offset, endIndex, isHex = false)
            val hasIntDigits = offset != digitEnd
            offset = digitEnd

            if (offset <= endIndex) {
                var hasDecimalDigits = false
                if (cs[offset] == '.') {
                    val decimalStart = offset + 1
                    offset = scanBodyDigits(cs, decimalStart, endIndex, isHex = false)
                    hasDecimalDigits = decimalStart != offset
                }
                // With no digits on either side of the point, only NaN or Infinity may follow, and
                // they must run to the end of the string.
                if (!hasIntDigits && !hasDecimalDigits) {
                    offset = matchKeyword(cs, offset, endIndex)
                }
            }

            if (offset == -1) return false
            // Running past endIndex means every character was consumed, as with "12.5" or ".5".
            if (offset > endIndex) return true

            val ch = cs[offset].code or 0x20
            if (ch == 'e'.code) return parseDecimalExponent(cs, offset + 1, endIndex)
            // A type suffix is valid only as the very last character, as in "3d".
            if (ch == 'd'.code || ch == 'f'.code) return offset + 1 > endIndex
            return false
        }

        /**
         * Matches "NaN" or "Infinity" running from [start] to [endIndex]. Returns the index
         * just past the match (i.e. endIndex + 1) on success, or -1 on failure.
         */
        private fun matchKeyword(cs: String, start: Int, endIndex: Int): Int {
            // The keyword is chosen by the remaining length alone: 3 characters means NaN and 8
            // means Infinity.
            val keyword = when {
                endIndex == start + 2 -> "NaN"
                endIndex == start + 7 -> "Infinity"
                else -> return -1
            }
            val checkEnd = endIndex + 1
            // The match is case-sensitive, so "nan" is rejected.
            val found = cs.indexOf(keyword, start, ignoreCase = false)
            return if (found == start) checkEnd else -1
        }

        /** Scans digits [0-9] and optionally [a-fA-F] (hex) from [offset] to [limit]. */
        private fun scanBodyDigits(cs: String, offset: Int, limit: Int, isHex: Boolean): Int {
            var pos = offset
            while (pos <= limit) {
                val ch = cs[pos]
                // Subtracting '0' and masking to 16 bits turns characters below '0' into large
                // values, so one comparison checks for 0 through 9.
                if (((ch - '0') and 0xFFFF) < 10) {
                    pos++
                } else if (isHex && (((ch.code or 0x20) - 'a'.code) and 0xFFFF) < 6) {
                    pos++
                } else {
                    break
                }
            }
            return pos
        }

        /** Parses an optional sign and decimal exponent digits (or 'f'/'d' suffix). */
        private fun parseDecimalExponent(cs: String, offset: Int, endIndex: Int): Boolean {
            if (offset > endIndex) return false

            var pos = offset
            if (cs[pos] == '+' || cs[pos] == '-') {
                pos = offset + 1
                if (pos > endIndex) return false
            }

            val digitEnd = scanBodyDigits(cs, pos, endIndex, isHex = false)
            if (digitEnd > endIndex) return true
            // Exactly one character may be left over, and it must be an f or d suffix, as in
            // "1e5f".
            if (digitEnd == endIndex) {
                val suffix = cs[digitEnd].code or 0x20
                return suffix == 'f'.code || suffix == 'd'.code
            }
            return false
        }

        /** Parses hex binary exponent: [pP] followed by optional sign and digits, optional f/d suffix, must end exactly. */
        private fun parseHexExponent(cs: String, offset: Int, endIndex: Int): Boolean {
            if (offset > endIndex) return false
            // The binary exponent marker may be p or P, matched by the same case folding.
            if ((cs[offset].code or 0x20) != 'p'.code) return false

            var pos = offset + 1
            if (pos > endIndex) return false
            if (cs[pos] == '+' || cs[pos] == '-') {
                pos = offset + 2
                if (pos > endIndex) return false
            }

            val digitEnd = scanBodyDigits(cs, pos, endIndex, isHex = false)
            if (digitEnd > endIndex) return true

            if (digitEnd == endIndex) {
                val suffix = cs[digitEnd].code or 0x20
                return suffix == 'f'.code || suffix == 'd'.code
            }
            return false
        }
    }
}

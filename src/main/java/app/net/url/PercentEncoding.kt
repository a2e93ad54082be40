/*
 * Percent-encodes and percent-decodes the range pos..limit of a string. canonicalize and
 * percentDecode first scan for a character that needs work and return the plain substring if none
 * is found. Otherwise they copy the untouched prefix into a Buffer and rewrite the rest from that
 * point on. When encoding, a second Buffer turns each code point into bytes, written as '%' plus
 * two HEX_DIGITS characters. In strict mode, isPercentEncodedAt decides whether an existing '%'
 * already starts a valid escape.
 */
package app.net.url

import buffer.Buffer
import strings.StringSearch
import util.HexCharacters

object PercentEncoding {

    fun canonicalize(input: String, pos: Int = 0, limit: Int = input.length, encodeSet: String, alreadyEncoded: Boolean = false, strict: Boolean = false, plusIsSpace: Boolean = false, asciiOnly: Boolean = false): String {
        var i = pos
        while (i < limit) {
            val codePoint = input.codePointAt(i)
            // A code point needs work if it is a control character, DEL, non-ASCII without
            // asciiOnly, in encodeSet, a '%' that is not kept, or a '+' read as space.
            if (codePoint < 0x20 || codePoint == 0x7f || codePoint >= 0x80 && !asciiOnly || StringSearch.containsChar(encodeSet, codePoint.toChar()) || codePoint == '%'.code && (!alreadyEncoded || strict && !isPercentEncodedAt(i, limit, input)) || codePoint == '+'.code && plusIsSpace) {
                val out = Buffer()
                out.writeSubstring(pos, i, input)
                var e: Buffer? = null
                var j = i
                while (j < limit) {
                    val codePoint2 = input.codePointAt(j)
                    // With alreadyEncoded, tab, newline, form feed and carriage return are dropped
                    // from the output rather than escaped.
                    if (!alreadyEncoded || codePoint2 != '\t'.code && codePoint2 != '\n'.code && codePoint2 != 12 && codePoint2 != '\r'.code) {
                        // Space becomes '+' only when encodeSet is the very same string instance
                        // as this literal, since === compares references.
                        if (codePoint2 == ' '.code && encodeSet === " !\"#$&'()+,/:;<=>?@[\\]^`{|}~") {
                            out.writeString("+")
                        } else if (codePoint2 != '+'.code || !plusIsSpace) {
                            if (codePoint2 < 0x20 || codePoint2 == 0x7f || codePoint2 >= 0x80 && !asciiOnly || StringSearch.containsChar(encodeSet, codePoint2.toChar()) || codePoint2 == '%'.code && (!alreadyEncoded || strict && !isPercentEncodedAt(j, limit, input))) {
                                // The byte buffer is created once and reused; the loop below
                                // drains it, so it is empty for the next code point. Byte 0xC3
                                // gives '%', HEX_DIGITS[12]='C' and HEX_DIGITS[3]='3', so the
                                // output is %C3.
                                val eBuffer = e ?: Buffer().also { e = it }
                                eBuffer.writeCodePoint(codePoint2)
                                while (!eBuffer.isExhausted()) {
                                    val b: Int = eBuffer.readByte().toInt() and 255
                                    out.writeByte(37)
                                    out.writeByte(PercentEncoding.HEX_DIGITS[b shr 4 and 15].code)
                                    out.writeByte(PercentEncoding.HEX_DIGITS[b and 15].code)
                                }
                            } else {
                                out.writeCodePoint(codePoint2)
                            }
                        } else {
                            // A '+' with plusIsSpace stays '+' in already-encoded input and
                            // becomes %2B otherwise.
                            out.writeString(if (alreadyEncoded) "+" else "%2B")
                        }
                    }
                    j += Character.charCount(codePoint2)
                }
                return out.readString()
            }
            i += Character.charCount(codePoint)
        }
        return input.substring(pos, limit)
    }

    fun percentDecode(input: String, pos: Int = 0, limit: Int = input.length, plusIsSpace: Boolean = false): String {
        var i = pos
        while (i < limit) {
            val c = input[i]
            if (c == '%' || c == '+' && plusIsSpace) {
                val out = Buffer()
                out.writeSubstring(pos, i, input)
                while (i < limit) {
                    val codePoint = input.codePointAt(i)
                    val index = i + 2
                    // An escape needs two characters after '%' within limit, and both must be hex
                    // digits. '%41' writes byte 0x41 and skips three characters, while '%G1' or a
                    // trailing '%4' is copied as it stands.
                    if (codePoint == '%'.code && index < limit) {
                        val d1 = HexCharacters.parseHexDigit(input[i + 1])
                        val d2 = HexCharacters.parseHexDigit(input[index])
                        if (d1 != -1 && d2 != -1) {
                            out.writeByte((d1 shl 4) + d2)
                            i = index + Character.charCount(codePoint)
                            continue
                        }
                    } else if (codePoint == '+'.code && plusIsSpace) {
                        out.writeByte(32)
                        i++
                        continue
                    }
                    out.writeCodePoint(codePoint)
                    i += Character.charCount(codePoint)
                }
                return out.readString()
            }
            i++
        }
        return input.substring(pos, limit)
    }

    fun isPercentEncodedAt(i: Int, limit: Int, input: String): Boolean {
        val index = i + 2
        return index < limit &&
                input[i] == '%' &&
                HexCharacters.parseHexDigit(input[i + 1]) != -1 &&
                HexCharacters.parseHexDigit(input[index]) != -1
    }

    val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')
}

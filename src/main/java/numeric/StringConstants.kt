package numeric

import java.nio.charset.Charset

/**
 * The charset that text is turned into bytes with before it is encrypted or decrypted.
 */
object StringConstants {
    @JvmField
    val charset: Charset = Charsets.UTF_8
}

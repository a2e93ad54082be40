/*
 * Content provider whose query takes the first URI path segment, encodes it with
 * StringConstants.charset and passes it to the AES/CBC decrypt helper. query returns null in every
 * case, and every other operation throws UnsupportedOperationException.
 */
package providers

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import numeric.StringConstants
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException

class SimSettingsProvider : ContentProvider() {

    override fun onCreate() = true

    override fun query(uri: Uri,
                       projection: Array<out String>?,
                       selection: String?,
                       selectionArgs: Array<out String>?,
                       sortOrder: String?): Cursor? {
        // pathSegments[0] throws IndexOutOfBoundsException for a URI with no path, before the try
        // is entered.
        val ssaid = uri.pathSegments[0]
        // Any Throwable from encoding or decryption is caught and ignored, so query reaches return
        // null either way.
        try {
            val cipherText = ssaid!!.toByteArray(StringConstants.charset)
            decrypt(cipherText).toString()
        } catch (t: Throwable) { }

        return null
    }

    override fun getType(uri: Uri): String = throw UnsupportedOperationException()

    override fun insert(uri: Uri, values: ContentValues?): Uri = throw UnsupportedOperationException()

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
            throw UnsupportedOperationException()

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int
            = throw UnsupportedOperationException()

    companion object {
        @JvmStatic
        @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class,
                IllegalBlockSizeException::class, NoSuchPaddingException::class)
        // Builds an AES key by starting a KeyGenerator from a SecureRandom seeded with fixed
        // bytes, then decrypts in CBC mode with PKCS5 padding.
        fun decrypt(cipherText: ByteArray): ByteArray {
            // client-side decryption
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            val keyGenerator = KeyGenerator.getInstance("AES")
            // the key is generated from a fixed seed
            val keyBytes = "YOUR_KEY_SEED_HERE"
                    .toByteArray(StringConstants.charset)
            val random = SecureRandom(keyBytes)
            keyGenerator.init(random)
            cipher?.init(Cipher.DECRYPT_MODE, keyGenerator.generateKey())
            // doFinal throws BadPaddingException or IllegalBlockSizeException when the input does
            // not fit the key or the block size, so callers must handle the declared exceptions.
            return cipher.doFinal(cipherText)
        }
    }
}

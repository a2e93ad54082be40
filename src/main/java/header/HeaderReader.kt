package header

import java.io.IOException

/**
 * Reads an image header from a stream, a byte or a big-endian short at a time, as the image
 * header parser asks for it.
 */
interface HeaderReader {
    @Throws(IOException::class)
    fun readUnsignedShort(): Int

    @Throws(IOException::class)
    fun readByte(): Short

    @Throws(IOException::class)
    fun readFully(i: Int, globalValues: ByteArray?): Int

    @Throws(IOException::class)
    fun skip(count: Long): Long

    /** The stream ended before the first byte that was asked for. */
    class EndOfFileException : IOException("Unexpectedly reached end of a file")
}

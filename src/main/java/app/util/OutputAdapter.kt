/*
 * Adapts an OutputStream to one of four targets chosen by kind: kind 0 a ByteAccumulator, kinds 1
 * and 2 the Z8 types, and kind 3, set by the FileOutputStream constructor, a file stream. Each
 * write form ends in the target for its kind, and close and flush pass through only for some
 * kinds.
 */
package app.util

import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class OutputAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : OutputStream() {
    constructor(delegate: FileOutputStream) : this(delegate, 3)

    @Throws(IOException::class)
    override fun write(position: Int) {
        when (this.kind) {
            // A single byte becomes a one-element array so it goes through append, which takes
            // offset and length before the buffer.
            0 -> write(byteArrayOf(position.toByte()), 0, 1)
            // The full int reaches i0 here, while kind 2 narrows it with toByte().toInt(), e.g.
            // 200 becomes -56.
            1 -> (target as Z8.g_2).i0(position)
            2 -> {
                val closeable = target as Z8.x_2
                // Writes are refused with IOException while the target's c is true; flush below
                // skips instead of throwing.
                if (closeable.c) {
                    throw IOException("closed")
                }
                closeable.b.i0(position.toByte().toInt())
                closeable.a()
            }
            else -> (this.target as FileOutputStream).write(position)
        }
    }

    @Throws(IOException::class)
    override fun write(buffer: ByteArray) {
        when (this.kind) {
            // Other kinds use OutputStream's default, which calls write(buffer, 0, buffer.size).
            3 -> (target as FileOutputStream).write(buffer)
            else -> super.write(buffer)
        }
    }

    @Throws(IOException::class)
    override fun write(buffer: ByteArray, offset: Int, length: Int) {
        when (this.kind) {
            0 -> (target as ByteAccumulator).append(offset, length, buffer)
            1 -> (target as Z8.g_2).write(buffer, offset, length)
            2 -> {
                val closeable = target as Z8.x_2
                if (closeable.c) {
                    throw IOException("closed")
                }
                closeable.b.write(buffer, offset, length)
                closeable.a()
            }
            else -> (this.target as FileOutputStream).write(buffer, offset, length)
        }
    }

    @Throws(IOException::class)
    override fun close() {
        when (this.kind) {
            // Kinds 1 and 3 leave their target open on close; kind 0 uses OutputStream's close,
            // which does nothing.
            1 -> return
            2 -> (target as Z8.x_2).close()
            3 -> return
            else -> super.close()
        }
    }

    @Throws(IOException::class)
    override fun flush() {
        when (this.kind) {
            1 -> return
            2 -> {
                val closeable = target as Z8.x_2
                if (!closeable.c) {
                    closeable.flush()
                }
            }
            3 -> (this.target as FileOutputStream).flush()
            else -> super.flush()
        }
    }

    override fun toString(): String {
        return when (this.kind) {
            1 -> "${(target as Z8.g_2).toString()}.outputStream()"
            2 -> "${(target as Z8.x_2).toString()}.outputStream()"
            else -> super.toString()
        }
    }
}

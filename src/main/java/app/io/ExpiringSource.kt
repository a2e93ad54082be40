/*
 * Wraps a buffered source so that each chunk read is also copied into a cache sink, which is
 * updated after every chunk and closed once the source reports its end. The closed flag makes sure
 * that at most one of the end-of-stream cache close, the read-failure callback or the
 * failed-discard callback ever fires.
 */
package app.io

import cache.CloseCallback
import stream.Buffer
import stream.BufferedSource
import stream.CacheSink
import stream.Source
import stream.Timeout
import util.TimeoutUtilsKt
import java.io.IOException

/**
 * Copies everything read from [source] into [cache]; reports to [callback] when reading fails
 * or when the rest of the source can't be discarded on close.
 */
class ExpiringSource(
    private val source: BufferedSource,
    private val callback: CloseCallback,
    private val cache: CacheSink
) : Source {
    private var closed = false

    override fun close() {
        if (!closed) {
            val discarded = try {
                TimeoutUtilsKt.discard(this, 100)
            } catch (e: IOException) {
                false
            }
            if (!discarded) {
                closed = true
                callback.onClosed()
            }
        }
        source.close()
    }

    override fun timeout(): Timeout {
        return source.timeout()
    }

    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytesRead: Long
        try {
            bytesRead = source.read(sink, byteCount)
        } catch (e: IOException) {
            if (!closed) {
                closed = true
                callback.onClosed()
            }
            throw e
        }
        if (bytesRead == -1L) {
            if (!closed) {
                closed = true
                cache.close()
            }
            return -1
        }
        // Copies the final bytesRead bytes of sink, the ones this call added: with 10 bytes
        // already in sink and 4 read, the size is 14 and the copy starts at offset 10.
        sink.copyTo(cache.buffer, sink.size - bytesRead, bytesRead)
        cache.updateCache()
        return bytesRead
    }
}

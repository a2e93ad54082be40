package app.font

import java.nio.ByteBuffer

/**
 * The emoji metadata table of a font file, as InteropUtils.readFontTable finds it: the buffer
 * and the positions of its root table and that table's vtable.
 */
class FontMetadata {
    @JvmField
    var buffer: ByteBuffer? = null
    @JvmField
    var position: Int = 0
    @JvmField
    var vtableStart: Int = 0
    @JvmField
    var vtableSize: Int = 0
}

package app.prefs

import com.bumptech.glide.load.model.ByteArrayLoader
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * The byte-array loader's converter: the bytes of a model are read as a stream.
 */
class ModelConverter(@JvmField val kind: Int) : ByteArrayLoader.Converter<Any?> {

    override fun convert(model: ByteArray): Any? = ByteArrayInputStream(model)

    @Suppress("UNCHECKED_CAST")
    override fun getDataClass(): Class<Any?> = InputStream::class.java as Class<Any?>
}

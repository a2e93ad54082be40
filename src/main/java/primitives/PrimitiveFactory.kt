package primitives

import com.google.crypto.tink.shaded.protobuf.MessageLite
import java.security.GeneralSecurityException

/**
 * Makes one kind of primitive ([primitiveClass]) from a key; a key manager holds one factory per
 * primitive class (base.WorkRequestBuilder's key-manager constructor and getPrimitive).
 */
abstract class PrimitiveFactory(val primitiveClass: Class<*>) {

    @Throws(GeneralSecurityException::class)
    abstract fun create(key: MessageLite): Any?
}

/*
 * Implements several callback interfaces in one class, with the Int kind picked at construction
 * choosing what c and j do. c reads one JSON value from an android.util.JsonReader. Kinds 0, 1 and
 * 2 walk an object key by key, skip unknown keys, and throw IllegalStateException naming each
 * required key that never appeared. Any other kind hands the reader to c_2.a. For kinds 0 to 2 the
 * reader must sit at the start of an object, since each branch opens with beginObject and closes
 * with endObject. j chooses among three TransportRegistrar calls by kind.
 */
package serialization.model

import android.util.Base64
import android.util.JsonReader
import com.google.crypto.tink.internal.s_2
import com.google.firebase.datatransport.TransportRegistrar
import com.bratenor.notifications.states.HashCombiner
import java.io.IOException
import java.nio.charset.Charset
import l4.O0_2
import l4.T_2
import l4.W_2
import l4.e0_2
import l4.g0_2
import serialization.model.b_2
import serialization.model.c_2
import presentation.core.CallbackDispatcher
import r3.v_2
import z2.d_2

/**
 * Shared implementation of several callbacks; [kind] selects which behaviour applies.
 */
class ModelTypeAdapter(@JvmField val kind: Int) : b_2<Any>, d_2<Boolean, Boolean, Boolean>, g7.a,
    g7.c_2<O0_2, ByteArray>, v_2<Any>, c4.d_2<O0_2, ByteArray>, g7.b_2<Boolean> {

    /**
     * Kind 6 matches no branch in c or j, so an instance built here takes the else branch of both.
     */
    constructor(dispatcher: CallbackDispatcher) : this(6)

    /**
     * Returns the first flag as given; the second never affects the result, so (true, false)
     * yields true.
     */
    override fun apply(isUserAvailable: Boolean, unused: Boolean): Boolean {
        return isUserAvailable
    }

    /** Encodes the report and returns it as UTF-8 bytes. */
    override fun apply(report: O0_2): ByteArray {
        return c_2.a_4.d(report).toByteArray(Charset.forName("UTF-8"))
    }

    override fun accept(value: Boolean) {
    }

    /**
     * Reads a rollout assignment (kind 0), a thread (kind 1), a binary image (kind 2)
     * or a frame (any other kind).
     */
    @Throws(IOException::class)
    override fun c(reader: JsonReader): Any {
        return when (kind) {
            0 -> {
                val builder = e0_2()
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "parameterKey" -> {
                            val parameterKey = reader.nextString() ?: throw NullPointerException("Null parameterKey")
                            builder.b = parameterKey
                        }
                        "templateVersion" -> {
                            // Besides storing the value, ORs 1 into the byte builder.e and keeps
                            // its other bits, so 0 becomes 1 and 2 becomes 3.
                            builder.d = reader.nextLong()
                            builder.e = (builder.e.toInt() or 1).toByte()
                        }
                        "rolloutVariant" -> {
                            // The nested object is read fully here, with both ids accepted in any
                            // order and other keys skipped, so the reader stays balanced for
                            // endObject.
                            reader.beginObject()
                            var rolloutId: String? = null
                            var variantId: String? = null
                            while (reader.hasNext()) {
                                when (reader.nextName()) {
                                    "variantId" -> variantId = reader.nextString() ?: throw NullPointerException("Null variantId")
                                    "rolloutId" -> rolloutId = reader.nextString() ?: throw NullPointerException("Null rolloutId")
                                    else -> reader.skipValue()
                                }
                            }
                            reader.endObject()
                            // Both ids are required. If only variantId arrived, missing holds "
                            // rolloutId" and the exception is thrown before any later outer keys
                            // are read.
                            if (rolloutId != null && variantId != null) {
                                builder.a_4 = g0_2(rolloutId, variantId)
                            } else {
                                val missing = StringBuilder()
                                if (rolloutId == null) {
                                    missing.append(" rolloutId")
                                }
                                if (variantId == null) {
                                    missing.append(" variantId")
                                }
                                throw IllegalStateException(HashCombiner.concat("Missing required properties:", missing))
                            }
                        }
                        "parameterValue" -> {
                            val parameterValue = reader.nextString() ?: throw NullPointerException("Null parameterValue")
                            builder.c = parameterValue
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                // What builder.a() returns is the result of c for kind 0; keys absent from the
                // JSON leave the builder's fields as they were constructed.
                builder.a()
            }
            1 -> {
                reader.beginObject()
                var frames: List<Any?>? = null
                var name: String? = null
                // Bit 1 of setFlags records that importance was read, because its Int default of 0
                // cannot show whether the key was present.
                var setFlags = 0
                var importance = 0
                while (reader.hasNext()) {
                    // For "frames", c_2.d gets a new kind-3 instance, and in c that kind falls to
                    // the else branch and calls c_2.a.
                    when (reader.nextName()) {
                        "frames" -> frames = c_2.d(reader, ModelTypeAdapter(3)) ?: throw NullPointerException("Null frames")
                        "name" -> name = reader.nextString() ?: throw NullPointerException("Null name")
                        "importance" -> {
                            importance = reader.nextInt()
                            setFlags = setFlags or 1
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                // An explicit "importance": 0 passes this check, while a missing importance fails
                // even though the variable also holds 0.
                if (setFlags == 1 && name != null && frames != null) {
                    return W_2(name, importance, frames)
                }
                // Keys are listed in the order name, importance, frames, so missing is "
                // importance frames" when only name was present.
                val missing = StringBuilder()
                if (name == null) {
                    missing.append(" name")
                }
                if ((setFlags and 1) == 0) {
                    missing.append(" importance")
                }
                if (frames == null) {
                    missing.append(" frames")
                }
                throw IllegalStateException(HashCombiner.concat("Missing required properties:", missing))
            }
            2 -> {
                reader.beginObject()
                var name: String? = null
                var uuid: String? = null
                var setFlags = 0
                // baseAddress and size are tracked by bits 1 and 2 of setFlags, so both present
                // gives 3; uuid sets no bit and stays optional.
                var baseAddress = 0L
                var size = 0L
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "name" -> name = reader.nextString() ?: throw NullPointerException("Null name")
                        "size" -> {
                            size = reader.nextLong()
                            setFlags = setFlags or 2
                        }
                        "uuid" -> {
                            // uuid arrives as Base64 text without line wrapping; Base64.decode
                            // throws IllegalArgumentException on invalid input, and the decoded
                            // bytes are turned into a String before storing.
                            val bytes = Base64.decode(reader.nextString(), Base64.NO_WRAP)
                            uuid = String(bytes, O0_2.a)
                        }
                        "baseAddress" -> {
                            baseAddress = reader.nextLong()
                            setFlags = setFlags or 1
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                // A T_2 is built only when setFlags equals 3 and a name was read; uuid may still
                // be null here.
                if (setFlags == 3 && name != null) {
                    return T_2(name, uuid, baseAddress, size)
                }
                // With only name and size present, setFlags is 2 and missing becomes "
                // baseAddress".
                val missing = StringBuilder()
                if ((setFlags and 1) == 0) {
                    missing.append(" baseAddress")
                }
                if ((setFlags and 2) == 0) {
                    missing.append(" size")
                }
                if (name == null) {
                    missing.append(" name")
                }
                throw IllegalStateException(HashCombiner.concat("Missing required properties:", missing))
            }
            else -> c_2.a(reader)
        }
    }

    /**
     * Kind 8 calls TransportRegistrar.c, kind 9 calls b, and every other kind, 0 and 6 included,
     * calls a.
     */
    override fun j(container: s_2): Any {
        return when (kind) {
            8 -> TransportRegistrar.c(container)
            9 -> TransportRegistrar.b(container)
            else -> TransportRegistrar.a(container)
        }
    }

    /**
     * Passes an empty argument array to AppLog.debug; kind plays no part.
     */
    override fun run() {
        logging.AppLog.debug(arrayOf<Any>())
    }
}

/*
 * Converts JsonObject to and from an insertion-ordered map of strings to JsonElement values. The
 * work is handed to LinkedMapSerializer, with JsonElementSerializer for the values, and
 * JsonObjectDescriptor is reported as the shape.
 */
package app.serial

import app.serialization.LinkedMapSerializer
import com.bumptech.glide.e_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Custom serializer for [JsonObject].
 */
object JsonObjectSerializer : KSerializer<JsonObject> {
    override val descriptor: SerialDescriptor = JsonObjectDescriptor.instance

    override fun deserialize(decoder: Decoder): JsonObject {
        // e_2.i is called with the decoder before any map entries are read.
        e_2.i(decoder)
        @Suppress("UNCHECKED_CAST")
        val map = LinkedMapSerializer(JsonElementSerializer).decode(decoder) as Map<String, JsonElement>
        return JsonObject(map)
    }

    override fun serialize(encoder: Encoder, value: JsonObject) {
        // Writing uses the same order: e_2.g is called with the encoder before the map is written.
        e_2.g(encoder)
        val inner = LinkedMapSerializer(JsonElementSerializer)
        inner.serialize(encoder, value)
    }
}

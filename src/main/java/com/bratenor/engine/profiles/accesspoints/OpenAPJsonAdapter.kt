/*
 * Converts OpenAP to and from JSON objects with the keys ssid, priority and netId, and skips any
 * other key while reading. Reading records in a bit mask which constructor parameters appeared.
 * When both appeared it calls the normal constructor; otherwise the Kotlin synthetic defaults
 * constructor fills in the missing ones, and that constructor is cached after its first lookup.
 * netId is not a constructor parameter, so both branches assign it after construction.
 */
package com.bratenor.engine.profiles.accesspoints

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * JSON adapter for [OpenAP].
 */
public class OpenAPJsonAdapter(moshi: Moshi) : JsonAdapter<OpenAP>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ssid", "priority","netId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ssid")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "priority")

    @Volatile
    private var constructorRef: Constructor<OpenAP>? = null

    override fun toString(): String = "GeneratedJsonAdapter(OpenAP)"

    override fun fromJson(reader: JsonReader): OpenAP {
        var ssid: String? = null
        // This value is only a placeholder: when priority is absent its mask bit stays set and the
        // defaults constructor substitutes 1.
        var priority: Int? = 0
        // A set bit 0 means ssid is missing and a set bit 1 means priority is missing; each bit is
        // cleared once the JSON supplies that value.
        var mask0 = -1
        var netId:Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    ssid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ssid",
                            "ssid", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    priority = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priority",
                            "priority", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> netId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("netId",
                        "netId", reader)
            }
        }
        reader.endObject()

        // Only bits 0 and 1 are cleared, so ssid and priority were both read, which is why the
        // non-null assertions below hold.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            val openAP = OpenAP(ssid!!, priority!!)
            // When netId is absent, the base default of -1 is kept.
            openAP.netId = netId ?: openAP.netId
            return openAP
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<OpenAP> = this.constructorRef ?:
            OpenAP::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // For example, JSON holding only priority 3 leaves mask0 at 0xfffffffd, so ssid falls
            // back to its declared default.
            val openAP = localConstructor.newInstance(ssid, priority, mask0, null)
            openAP.netId = netId ?: openAP.netId
            return openAP
        }
    }

    /**
     * This always writes all three keys, including netId, so reading the output back keeps the
     * assigned network Id.
     */
    override fun toJson(writer: JsonWriter, value_: OpenAP?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("ssid")
        stringAdapter.toJson(writer, value_.ssid)
        writer.name("priority")
        intAdapter.toJson(writer, value_.priority)
        writer.name("netId")
        intAdapter.toJson(writer, value_.netId)
        writer.endObject()
    }
}

/*
 * Converts ProtectedAP objects to and from JSON with Moshi. fromJson uses a bit mask to track
 * which of ssid, priority and password it has read. It then builds the object either directly or
 * through a cached defaults constructor found by reflection, and sets netId afterwards. toJson
 * writes all four keys, storing password under wpaPsk.
 */
package com.bratenor.engine.profiles.accesspoints

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated [JsonAdapter] for [ProtectedAP].
 */
public class ProtectedAPJsonAdapter(moshi: Moshi) : JsonAdapter<ProtectedAP>() {
  @Volatile
  private var constructorRef: Constructor<ProtectedAP>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("ssid", "priority", "wpaPsk",
      "netId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "ssid")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "priority")

  override fun fromJson(reader: JsonReader): ProtectedAP {
    var result: ProtectedAP
    // Bits 1, 2 and 4 mark ssid, priority and password as unread; reading one clears its bit.
    var mask0 = -1
    var ssid: String? = null
    var priority: Int? = 0
    var password: String? = null
    var netId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          ssid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ssid", "ssid",
              reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          priority = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priority",
              "priority", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
              "wpaPsk", reader)
          mask0 = mask0 and 4.inv()
        }
        // netId is outside the mask because the ProtectedAP constructor has no such parameter.
        3 -> netId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("netId", "netId",
            reader)
      }
    }
    reader.endObject()
    // -8 means all three parameters were read. Example: {"ssid":"x","wpaPsk":"y"} gives -1 & ~1 &
    // ~4 = -6, so the defaults constructor runs and priority becomes 1.
    if (mask0 == -8) {
      // All constructor parameters are present
      @Suppress("UNCHECKED_CAST")
      result = ProtectedAP(
          ssid as String,
          priority!!,
          password as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      // Looked up once and cached in constructorRef; its parameters are the three properties, the
      // mask and the marker type.
      if (localConstructor == null) {
        localConstructor = ProtectedAP::class.java.getDeclaredConstructor(String::class.java,
            Int::class.java, String::class.java, Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      result = localConstructor!!.newInstance(ssid, priority, password, mask0, null)
    }
    // An absent netId keeps the value the constructed object already holds.
    result.netId = netId ?: result.netId
    return result
  }

  override fun toJson(writer: JsonWriter, value_: ProtectedAP?) {
    // Null is refused here; callers writing nullable values wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("ssid")
    stringAdapter.toJson(writer, value_.ssid)
    writer.name("priority")
    intAdapter.toJson(writer, value_.priority)
    writer.name("wpaPsk")
    stringAdapter.toJson(writer, value_.password)
    writer.name("netId")
    intAdapter.toJson(writer, value_.netId)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ProtectedAP").append(')') }
}

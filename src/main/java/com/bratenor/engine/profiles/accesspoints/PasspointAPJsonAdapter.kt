/*
 * Converts PasspointAP objects to and from JSON with Moshi. fromJson reads keys in any order and
 * records in a bit mask which of the six constructor parameters it has seen. If all six are
 * present it calls the constructor directly; otherwise it uses a defaults constructor found by
 * reflection and cached. netId is set afterwards as a property. The JSON key eapRealm maps to the
 * credentialsId property in both directions.
 */
package com.bratenor.engine.profiles.accesspoints

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated [JsonAdapter] for [PasspointAP].
 */
public class PasspointAPJsonAdapter(moshi: Moshi) : JsonAdapter<PasspointAP>() {
  @Volatile
  private var constructorRef: Constructor<PasspointAP>? = null

  /**
   * Key order fixes the indexes that selectName returns, so it must match the branches of the when
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eapRealm", "realm", "fqdn",
      "friendlyName", "eapType", "nonEapInnerMethod", "netId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "credentialsId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "eapType")

  override fun fromJson(reader: JsonReader): PasspointAP {
    var result: PasspointAP
    // Every bit starts set, and reading a parameter clears its own bit: eapRealm 1, realm 2, fqdn
    // 4, friendlyName 8, eapType 16, nonEapInnerMethod 32.
    var mask0 = -1
    var eapRealm: String? = null
    var realm: String? = null
    var fqdn: String? = null
    var friendlyName: String? = null
    var eapType: Int? = 0
    var nonEapInnerMethod: String? = null
    var netId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A known key whose value is a JSON null throws instead of falling back to a default.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          eapRealm = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("credentialsId",
              "eapRealm", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          realm = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("realm", "realm",
              reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          fqdn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fqdn", "fqdn", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          friendlyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("friendlyName",
              "friendlyName", reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          eapType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eapType", "eapType",
              reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          nonEapInnerMethod = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "nonEapInnerMethod", "nonEapInnerMethod", reader)
          mask0 = mask0 and 32.inv()
        }
        // netId clears no mask bit because it is not a constructor parameter.
        6 -> netId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("netId", "netId",
            reader)
      }
    }
    reader.endObject()
    // -1 with its low six bits cleared is -64, reached only when all six were read. Example: with
    // only realm and fqdn present, mask0 is -1 & ~2 & ~4 = -7, so the reflective path runs and the
    // other four take defaults.
    if (mask0 == -64) {
      // All constructor parameters are present
      @Suppress("UNCHECKED_CAST")
      result = PasspointAP(
          eapRealm as String,
          realm as String,
          fqdn as String,
          friendlyName as String,
          eapType!!,
          nonEapInnerMethod as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        localConstructor = PasspointAP::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.java,
            String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Mask bits that are still set tell the defaults constructor which arguments to replace; the
      // trailing null fills the marker parameter.
      result = localConstructor!!.newInstance(eapRealm, realm, fqdn, friendlyName, eapType,
          nonEapInnerMethod, mask0, null)
    }
    // An absent netId keeps the value the object got during construction.
    result.netId = netId ?: result.netId
    return result
  }

  override fun toJson(writer: JsonWriter, value_: PasspointAP?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // All seven keys are written every time, with eapRealm taken from credentialsId.
    writer.beginObject()
    writer.name("eapRealm")
    stringAdapter.toJson(writer, value_.credentialsId)
    writer.name("realm")
    stringAdapter.toJson(writer, value_.realm)
    writer.name("fqdn")
    stringAdapter.toJson(writer, value_.fqdn)
    writer.name("friendlyName")
    stringAdapter.toJson(writer, value_.friendlyName)
    writer.name("eapType")
    intAdapter.toJson(writer, value_.eapType)
    writer.name("nonEapInnerMethod")
    stringAdapter.toJson(writer, value_.nonEapInnerMethod)
    writer.name("netId")
    intAdapter.toJson(writer, value_.netId)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PasspointAP").append(')') }
}

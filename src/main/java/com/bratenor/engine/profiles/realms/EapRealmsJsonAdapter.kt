/*
 * Moshi adapter that converts EapRealms to and from a JSON object whose single eapRealms member
 * maps ids to EapRealm objects. Each nested realm is read and written by the adapter Moshi
 * supplies for EapRealm, so it follows that type's rules for required and optional members.
 */
package com.bratenor.engine.profiles.realms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A JSON adapter for [EapRealms].
 */
public class EapRealmsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EapRealms>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "eapRealms")

  /**
   * Built from a parameterized MutableMap<String, EapRealm> type, so keys are read as strings and
   * values go through the EapRealm adapter.
   */
  private val mutableMapOfStringEapRealmAdapter: JsonAdapter<MutableMap<String, EapRealm>> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      EapRealm::class.java), emptySet(), "eapRealms")

  override fun toJson(writer: JsonWriter, value_: EapRealms?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("eapRealms")
    mutableMapOfStringEapRealmAdapter.toJson(writer, value_.eapRealms)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): EapRealms {
    reader.beginObject()
    var eapRealms: MutableMap<String, EapRealm>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null map fails here rather than falling back to the empty default.
          eapRealms = mutableMapOfStringEapRealmAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("eapRealms", "eapRealms", reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Any other member is skipped, so unknown keys do not fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Without an "eapRealms" entry the default empty map is used.
    return if(eapRealms == null) EapRealms() else EapRealms(
        eapRealms = eapRealms )
  }

  override fun toString(): String = "GeneratedJsonAdapter(EapRealms)"
}

/*
 * Moshi adapter that converts EapRealm to and from a JSON object with four named members. Writing
 * emits the members in a fixed order. Reading walks the object's names and matches each one by
 * index against options. It builds the realm only after the whole object is consumed, failing if a
 * required member is missing or explicitly null.
 */
package com.bratenor.engine.profiles.realms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A JSON adapter for [EapRealm].
 */
public class EapRealmJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EapRealm>() {
  /**
   * The positions 0 to 3 in this list are the branch numbers in fromJson, so the two must be
   * reordered together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "identity",
      "password",
      "domainSuffixMatch",
      "caCertificate")

  /**
   * Shared by the three required members, which cannot be null.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "identity")

  /**
   * Accepts JSON null, since caCertificate is optional.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "caCertificate")

  override fun toJson(writer: JsonWriter, value_: EapRealm?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("identity")
      stringAdapter.toJson(writer, value_.identity)

    writer.name("password")
      stringAdapter.toJson(writer, value_.password)

    writer.name("domainSuffixMatch")
      stringAdapter.toJson(writer, value_.domainSuffixMatch)

    writer.name("caCertificate")
      nullableStringAdapter.toJson(writer, value_.caCertificate)

    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): EapRealm {
    reader.beginObject()
    var identity: String? = null
    var password: String? = null
    var domainSuffixMatch: String? = null
    var caCertificate: String? = null
    while (reader.hasNext()) {
      // selectName returns the index into options, or -1 for any name not listed.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null here fails at once with unexpectedNull, unlike caCertificate.
          identity = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("identity", "identity", reader)
        }

        1 -> {
          password = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("password", "password", reader)
        }

        2 -> {
          domainSuffixMatch = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("domainSuffixMatch", "domainSuffixMatch", reader)
        }

        3 -> {
          // A JSON null is accepted and leaves caCertificate null, the same result as an absent
          // key.
          caCertificate = nullableStringAdapter.fromJson(reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown members are dropped, so extra keys never make parsing fail.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required keys are only detected here, after endObject. If a key appears twice, the
    // later value wins because each branch overwrites its variable.
    return EapRealm(
        identity = identity ?: throw Util.missingProperty("identity", "identity", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader),
        domainSuffixMatch = domainSuffixMatch
            ?: throw Util.missingProperty("domainSuffixMatch", "domainSuffixMatch", reader),
        caCertificate = caCertificate
        )
  }

  override fun toString(): String = "GeneratedJsonAdapter(EapRealm)"
}

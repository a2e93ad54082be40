/*
 * Reads and writes OpenRoamingAp as a JSON object keyed by the names array, whose thirteen keys
 * are the same as C8021xAP's minus priority. fromJson places each value by its name's index and
 * builds a mask of the fields it read. The Kotlin default-arguments constructor then fills every
 * field that was not read. toJson writes all thirteen fields in names order.
 */
package com.bratenor.test8021x

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [OpenRoamingAp], of the kind that Moshi's code generator writes: a field missing
 * from the JSON keeps its default.
 */
public class OpenRoamingApJsonAdapter(moshi: Moshi) : JsonAdapter<OpenRoamingAp>() {
    private val names = arrayOf("ssid", "identity", "password", "encryptionType", "domainName",
        "anonymousIdentity", "naiRealmNames", "eapMethod", "phase2", "roamingConsortiumOIs",
        "tlsTrustedServerNames", "caCertificateString", "domainSuffixMatch")
    private val options: JsonReader.Options = JsonReader.Options.of(*names)
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java)
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!)
    private val listAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java))

    /** The constructor with a default for each field whose bit of the mask is set. */
    private val constructor by lazy {
        // Found by its parameter count: thirteen fields, the mask and the marker. The lookup by
        // reflection happens once, on the first read.
        OpenRoamingAp::class.java.declaredConstructors.first { it.parameterCount == names.size + 2 }
    }

    @Suppress("UNCHECKED_CAST")
    private fun adapter(index: Int): JsonAdapter<Any> = when (index) {
        // Indices 6, 9 and 10 take lists and 7 and 8 take ints. Index 12 is domainSuffixMatch
        // here, so it falls to the string adapter.
        6, 9, 10 -> listAdapter
        7, 8 -> intAdapter
        else -> stringAdapter
    } as JsonAdapter<Any>

    override fun toString(): String = "GeneratedJsonAdapter(OpenRoamingAp)"

    override fun fromJson(reader: JsonReader): OpenRoamingAp {
        val args = arrayOfNulls<Any>(names.size + 2)
        // Only eapMethod and phase2 are primitive ints, so only their slots need a non-null 0
        // before the constructor picks the default.
        args[7] = 0; args[8] = 0
        // The mask starts with all bits set, meaning use every default, and each field read clears
        // its own bit. For example, reading ssid and eapMethod leaves mask as -1 with bits 0 and 7
        // cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else {
                // A JSON null for a known field throws instead of keeping the default.
                args[index] = adapter(index).fromJson(reader) ?: throw Util.unexpectedNull(names[index], names[index], reader)
                mask = mask and (1 shl index).inv()
            }
        }
        reader.endObject()
        // The slot after the mask stays null as the marker argument.
        args[names.size] = mask
        return constructor.newInstance(*args) as OpenRoamingAp
    }

    override fun toJson(writer: JsonWriter, value_: OpenRoamingAp?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Must list the fields in the same order as names, since each value is written under the
        // name at its index.
        val values = listOf(value_.ssid, value_.identity, value_.password, value_.encryptionType, value_.domainName,
            value_.anonymousIdentity, value_.naiRealmNames, value_.eapMethod, value_.phase2, value_.roamingConsortiumOIs,
            value_.tlsTrustedServerNames, value_.caCertificateString, value_.domainSuffixMatch)
        writer.beginObject()
        names.forEachIndexed { index, name ->
            writer.name(name)
            adapter(index).toJson(writer, values[index])
        }
        writer.endObject()
    }
}

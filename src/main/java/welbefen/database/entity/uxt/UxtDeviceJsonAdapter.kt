/*
 * Converts UxtDevice to and from a JSON object whose keys match the property names. fromJson reads
 * the object once and matches each key to its index in options. It sends each value to one of two
 * String adapters, both obtained from Moshi at construction, and builds the record only after the
 * closing brace. toJson writes all six keys in a fixed order.
 */
package welbefen.database.entity.uxt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UxtDeviceJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<UxtDevice>() {
	private val options: JsonReader.Options = JsonReader.Options.of(
		"ueid",
		"vendor",
		"model",
		"osVersion",
		"homeCarrier",
		"simOperatorId",
	)

	/**
	 * Shared by the five nullable fields, so a JSON null there simply yields null.
	 */
	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
		String::class.java,
		emptySet(),
		"ueid",
	)

	private val simOperatorIdAdapter: JsonAdapter<String> = moshi.adapter(
		String::class.java,
		emptySet(),
		"simOperatorId",
	)

	override fun fromJson(reader: JsonReader): UxtDevice {
		var ueid: String? = null
		var vendor: String? = null
		var model: String? = null
		var osVersion: String? = null
		var homeCarrier: String? = null
		var simOperatorId: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// Indices follow the order of options, so the key "model" gives 2; a repeated key
			// overwrites the earlier value.
			when (reader.selectName(options)) {
				0 -> {
					ueid = stringAdapter.fromJson(reader)
				}
				1 -> {
					vendor = stringAdapter.fromJson(reader)
				}
				2 -> {
					model = stringAdapter.fromJson(reader)
				}
				3 -> {
					osVersion = stringAdapter.fromJson(reader)
				}
				4 -> {
					homeCarrier = stringAdapter.fromJson(reader)
				}
				5 -> {
					// An explicit null for simOperatorId fails at once with unexpectedNull, while
					// a missing key is caught later by missingProperty after endObject.
					simOperatorId = simOperatorIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"simOperatorId",
						"simOperatorId",
						reader
					)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					// selectName leaves an unmatched name unread, so skipName must come before
					// skipValue to keep the reader aligned.
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return UxtDevice(
			ueid = ueid,
			vendor = vendor,
			model = model,
			osVersion = osVersion,
			homeCarrier = homeCarrier,
			simOperatorId = simOperatorId ?: throw Util.missingProperty(
				"simOperatorId",
				"simOperatorId",
				reader
			),
		)
	}

	override fun toJson(writer: JsonWriter, value_: UxtDevice?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("ueid")
		// Whether a null field shows up as null or is dropped depends on the writer's
		// serializeNulls setting.
		stringAdapter.toJson(writer, value_.ueid)
		writer.name("vendor")
		stringAdapter.toJson(writer, value_.vendor)
		writer.name("model")
		stringAdapter.toJson(writer, value_.model)
		writer.name("osVersion")
		stringAdapter.toJson(writer, value_.osVersion)
		writer.name("homeCarrier")
		stringAdapter.toJson(writer, value_.homeCarrier)
		writer.name("simOperatorId")
		simOperatorIdAdapter.toJson(writer, value_.simOperatorId)
		writer.endObject()
	}

	override fun toString(): String = "GeneratedJsonAdapter(UxtDevice)"
}

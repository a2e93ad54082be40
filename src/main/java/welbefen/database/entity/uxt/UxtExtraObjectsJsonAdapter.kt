/*
 * Converts UxtExtraObjects to and from JSON using the short keys dev, ssids, dName and tNames. One
 * adapter handles the nested device, and one shared list adapter handles all three UxtStringHash
 * lists. fromJson stores each value in a nullable local, then requires all four once the object is
 * closed. toJson writes them back under the same keys.
 */
package welbefen.database.entity.uxt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UxtExtraObjectsJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<UxtExtraObjects>() {
	/**
	 * This order sets the selectName indices: dev is 0, ssids 1, dName 2 and tNames 3.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
		"dev",
		"ssids",
		"dName",
		"tNames",
	)

	/**
	 * Delegates to Moshi's UxtDevice adapter, so a dev object lacking simOperatorId fails this
	 * whole parse.
	 */
	private val uxtDeviceAdapter: JsonAdapter<UxtDevice> = moshi.adapter(
		UxtDevice::class.java,
		emptySet(),
		"uxtDevice",
	)

	/**
	 * Reused for dName and tNames as well, although its lookup names ssids.
	 */
	private val stringHashListAdapter: JsonAdapter<List<UxtStringHash>> = moshi.adapter(
		Types.newParameterizedType(MutableList::class.java, UxtStringHash::class.java),
		emptySet(),
		"ssids",
	)

	override fun fromJson(reader: JsonReader): UxtExtraObjects {
		var uxtDevice: UxtDevice? = null
		var ssids: List<UxtStringHash>? = null
		var domainName: List<UxtStringHash>? = null
		var tagNames: List<UxtStringHash>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// Errors here pass both the property name and its JSON key, such as uxtDevice
					// and dev, so messages can show either spelling.
					uxtDevice = uxtDeviceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"uxtDevice",
						"dev",
						reader
					)
				}
				1 -> {
					ssids = stringHashListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"ssids",
						"ssids",
						reader
					)
				}
				2 -> {
					domainName = stringHashListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"domainName",
						"dName",
						reader
					)
				}
				3 -> {
					tagNames = stringHashListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"tagNames",
						"tNames",
						reader
					)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		// Because the object is closed first, a missing key is reported only after every present
		// value has been read.
		reader.endObject()
		return UxtExtraObjects(
			uxtDevice = uxtDevice ?: throw Util.missingProperty(
				"uxtDevice",
				"dev",
				reader
			),
			ssids = ssids ?: throw Util.missingProperty(
				"ssids",
				"ssids",
				reader
			),
			domainName = domainName ?: throw Util.missingProperty(
				"domainName",
				"dName",
				reader
			),
			tagNames = tagNames ?: throw Util.missingProperty(
				"tagNames",
				"tNames",
				reader
			),
		)
	}

	override fun toJson(writer: JsonWriter, value_: UxtExtraObjects?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("dev")
		uxtDeviceAdapter.toJson(writer, value_.uxtDevice)
		writer.name("ssids")
		stringHashListAdapter.toJson(writer, value_.ssids)
		writer.name("dName")
		stringHashListAdapter.toJson(writer, value_.domainName)
		writer.name("tNames")
		stringHashListAdapter.toJson(writer, value_.tagNames)
		writer.endObject()
	}

	override fun toString(): String = "GeneratedJsonAdapter(UxtExtraObjects)"
}

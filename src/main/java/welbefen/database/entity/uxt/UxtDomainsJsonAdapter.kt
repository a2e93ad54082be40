/*
 * Maps UxtDomains to a JSON object with a single domains array. fromJson finds that key and hands
 * the array to a list adapter, which parses each element through Moshi's UxtDomain adapter. Any
 * other key is skipped.
 */
package welbefen.database.entity.uxt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UxtDomainsJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<UxtDomains>() {
	private val options: JsonReader.Options = JsonReader.Options.of(
		"domains",
	)

	/**
	 * MutableList::class.java is java.util.List, so this asks Moshi for a List<UxtDomain> adapter;
	 * an empty array gives an empty list.
	 */
	private val domainsAdapter: JsonAdapter<List<UxtDomain>> = moshi.adapter(
		Types.newParameterizedType(MutableList::class.java, UxtDomain::class.java),
		emptySet(),
		"domains",
	)

	override fun fromJson(reader: JsonReader): UxtDomains {
		var domains: List<UxtDomain>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// A null array fails immediately; an absent key fails after endObject through
					// missingProperty.
					domains = domainsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"domains",
						"domains",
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
		reader.endObject()
		return UxtDomains(
			domains = domains ?: throw Util.missingProperty(
				"domains",
				"domains",
				reader
			),
		)
	}

	override fun toJson(writer: JsonWriter, value_: UxtDomains?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("domains")
		domainsAdapter.toJson(writer, value_.domains)
		writer.endObject()
	}

	override fun toString(): String = "GeneratedJsonAdapter(UxtDomains)"
}

/*
 * Reads and writes UxtDomain as a JSON object with the keys hashedName, installationTags and
 * hostedApps. Each value goes to its own adapter, obtained from Moshi at construction, so parsing
 * of the nested UxtTags and UxtHostedApps values is handed to those adapters. fromJson collects
 * all three fields in nullable locals and builds the record only after the object closes,
 * requiring every one of them.
 */
package welbefen.database.entity.uxt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UxtDomainJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<UxtDomain>() {
	private val options: JsonReader.Options = JsonReader.Options.of(
		"hashedName",
		"installationTags",
		"hostedApps",
	)

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(
		Int::class.java,
		emptySet(),
		"hashedName",
	)

	private val installationTagsAdapter: JsonAdapter<UxtTags> = moshi.adapter(
		UxtTags::class.java,
		emptySet(),
		"installationTags",
	)

	private val hostedAppsAdapter: JsonAdapter<UxtHostedApps> = moshi.adapter(
		UxtHostedApps::class.java,
		emptySet(),
		"hostedApps",
	)

	override fun fromJson(reader: JsonReader): UxtDomain {
		var hashedName: Int? = null
		var installationTags: UxtTags? = null
		var hostedApps: UxtHostedApps? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// A JSON null for any of the three keys throws unexpectedNull right away; an
					// omitted key throws missingProperty when the record is built.
					hashedName = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"hashedName",
						"hashedName",
						reader
					)
				}
				1 -> {
					installationTags = installationTagsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"installationTags",
						"installationTags",
						reader
					)
				}
				2 -> {
					hostedApps = hostedAppsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"hostedApps",
						"hostedApps",
						reader
					)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					// Unmatched keys are consumed name first, then value, and ignored, so extra
					// fields do not fail the parse.
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return UxtDomain(
			hashedName = hashedName ?: throw Util.missingProperty(
				"hashedName",
				"hashedName",
				reader
			),
			installationTags = installationTags ?: throw Util.missingProperty(
				"installationTags",
				"installationTags",
				reader
			),
			hostedApps = hostedApps ?: throw Util.missingProperty(
				"hostedApps",
				"hostedApps",
				reader
			),
		)
	}

	/**
	 * Writes the three keys in declaration order; a null record throws instead of emitting JSON
	 * null.
	 */
	override fun toJson(writer: JsonWriter, value_: UxtDomain?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("hashedName")
		intAdapter.toJson(writer, value_.hashedName)
		writer.name("installationTags")
		installationTagsAdapter.toJson(writer, value_.installationTags)
		writer.name("hostedApps")
		hostedAppsAdapter.toJson(writer, value_.hostedApps)
		writer.endObject()
	}

	override fun toString(): String = "GeneratedJsonAdapter(UxtDomain)"
}

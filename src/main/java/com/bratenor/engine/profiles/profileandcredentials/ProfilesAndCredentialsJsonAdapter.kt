/*
 * Converts ProfilesAndCredentials to and from a JSON object in which the "profiles" key holds
 * Profiles and the "credentials" key holds EapRealms, delegating each value to a Moshi adapter for
 * its type.
 */
package com.bratenor.engine.profiles.profileandcredentials

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.bratenor.engine.profiles.profiles.Profiles
import com.bratenor.engine.profiles.realms.EapRealms

class ProfilesAndCredentialsJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ProfilesAndCredentials>() {

	/**
	 * Option indexes 0 and 1 are the branch numbers in fromJson, so the order of these names must
	 * match those branches.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("profiles", "credentials")
	private val profilesAdapter: JsonAdapter<Profiles> = moshi.adapter(Profiles::class.java, kotlin.collections.emptySet(), "profiles")
	private val eapRealmsAdapter: JsonAdapter<EapRealms> = moshi.adapter(EapRealms::class.java, kotlin.collections.emptySet(), "eapRealms")

	override fun fromJson (reader: JsonReader): ProfilesAndCredentials {

		var profiles: Profiles? = null
		var eapRealms: EapRealms? = null

		reader.beginObject()
		while (reader.hasNext()) {

			// selectName gives -1 for any key not in options; such keys and their values are
			// skipped, so extra fields are ignored.
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					profiles = profilesAdapter.fromJson(reader)
					// A key present with an explicit null value fails with JsonDataException
					// rather than falling back to the default.
					if (profiles == null) {
						throw Util.unexpectedNull("profiles", "profiles", reader)
					}
				}
				1 -> {
					eapRealms = eapRealmsAdapter.fromJson(reader)
					if (eapRealms == null) {
						throw Util.unexpectedNull("eapRealms", "credentials", reader)
					}
				}
			}
		}
		reader.endObject()

		// Missing properties take the defaults of ProfilesAndCredentials
		val dflt = ProfilesAndCredentials()
		return ProfilesAndCredentials(

			profiles = profiles ?: dflt.profiles,
			eapRealms = eapRealms ?: dflt.eapRealms
		)
	}

	/**
	 * Both keys are always written, and a null value is rejected instead of being written as JSON
	 * null.
	 */
	override fun toJson (writer: JsonWriter, value_: ProfilesAndCredentials?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}

		writer.beginObject()
		writer.name("profiles")
		profilesAdapter.toJson(writer, value_.profiles)
		writer.name("credentials")
		eapRealmsAdapter.toJson(writer, value_.eapRealms)
		writer.endObject()
	}

	override fun toString (): String {
		return "GeneratedJsonAdapter(ProfilesAndCredentials)"
	}
}

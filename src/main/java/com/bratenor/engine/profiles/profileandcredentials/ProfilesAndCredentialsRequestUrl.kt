/*
 * Builds the profiles endpoint URL for one partition from the base supplied by RequestBase and
 * exposes it as a String, URI or URL.
 */
package com.bratenor.engine.profiles.profileandcredentials

import android.content.Context
import com.bratenor.engine.profiles.RequestBase
import com.bratenor.engine.profiles.partitions.Partition
import java.net.URI
import java.net.URL

class ProfilesAndCredentialsRequestUrl(context: Context, partition: Partition): RequestBase(context) {
	private var url = ""

	init {

		// No slash is added after fullBase, so the result is
		// "<base>partition/<name>/profiles".
		url = "${fullBase}partition/${partition.name}/profiles"
	}

	/**
	 * Throws URISyntaxException when the partition name puts characters such as spaces, unescaped,
	 * into the string.
	 */
	fun asURI(): URI {
		return URI(url)
	}

	fun asURL(): URL {
		return URL(url)
	}

	override fun toString(): String {
		return url
	}	
}

/*
 * Process-wide lazy singleton with two slots, one for backend-fetched and one for database-loaded
 * profiles and credentials; reset replaces both slots with fresh defaults.
 */
package com.bratenor.engine.profiles.profileandcredentials

class ProfilesAndCredentialsHolder (
	var fetchedProfilesAndCredentials: ProfilesAndCredentials = ProfilesAndCredentials(),
	var savedProfilesAndCredentials: ProfilesAndCredentials = ProfilesAndCredentials()
)
{

	fun reset() {
		fetchedProfilesAndCredentials = ProfilesAndCredentials()
		savedProfilesAndCredentials = ProfilesAndCredentials()
	}

	companion object {
		val instance: ProfilesAndCredentialsHolder by lazy {
			ProfilesAndCredentialsHolder()
		}
	}
}

package com.bratenor.engine.profiles.result

/**
 * The step of the profile fetch that a failure comes from.
 */
enum class ProfilesResultComponent {
    Authorisation,
    Partitions,
    ProfilesAndCredentials
}

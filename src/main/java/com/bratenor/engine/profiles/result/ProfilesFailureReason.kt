package com.bratenor.engine.profiles.result

/**
 * Why a step of the profile fetch failed.
 */
enum class ProfilesFailureReason {
    ZeroCNC,
    BackendCallError,
    JSonParseError,
    Exception
}

/*
 * Adds += and - operators for Profiles, plus a += for mutable lists that rejects a null argument.
 */
@file:JvmName("ProfilesKt")

package com.bratenor.engine.profiles.profiles

operator fun <E> MutableList<E>.plusAssign(mutableList: List<E>?) { this.addAll(mutableList!!) }

operator fun Profiles.plusAssign(newProfiles: Profiles) {
    this.addAll(newProfiles)
}

/**
 * Builds a new Profiles in which each list loses every element also found in other's list, e.g.
 * [a, b, a] minus [a] gives [b].
 */
operator fun Profiles.minus(other: Profiles): Profiles {
    return Profiles(
        passpointAPS.minus(other.passpointAPS).toMutableList(),
        openAPS.minus(other.openAPS).toMutableList(),
        protectedAPS.minus(other.protectedAPS).toMutableList(),
        c8021xAPS.minus(other.c8021xAPS).toMutableList()
    )
}

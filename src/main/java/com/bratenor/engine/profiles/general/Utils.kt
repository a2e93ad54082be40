/*
 * Computes set differences between an old and a new profile list by comparing GeneralProfile
 * values with equals. Each call uses nested linear scans, costing old size times new size
 * comparisons.
 */
package com.bratenor.engine.profiles.general

/**
 * Returns the newProfiles entries absent from the receiver, in their original order. Duplicates
 * are each kept, so old [A] and new [A, B, B] give [B, B].
 */
fun List<GeneralProfile>.findAddedProfiles(newProfiles: List<GeneralProfile>) : List<GeneralProfile> {
    val addedProfiles = arrayListOf<GeneralProfile>()
    for (p in newProfiles) {
        // With an empty receiver, every new profile counts as added.
        if (this.isEmpty()) {
            addedProfiles.add(p)
            continue
        }
        var found = false
        for (lp in this) {
            if (lp == p) {
                found = true
                break
            }
        }
        if (!found) {
            addedProfiles.add(p)
        }
    }
    return addedProfiles
}

/**
 * Returns the receiver entries absent from newProfiles. An empty newProfiles makes every old
 * profile count as deleted.
 */
fun List<GeneralProfile>.findDeletedProfiles(newProfiles: List<GeneralProfile>) : List<GeneralProfile> {
    val deletedProfiles = arrayListOf<GeneralProfile>()
    for (p in this) {
        var found = false
        if (!newProfiles.isEmpty()) {
            for (lp in newProfiles) {
                if (lp == p) {
                    found = true
                    break
                }
            }
        }
        if (!found) {
            deletedProfiles.add(p)
        }
    }
    return deletedProfiles
}

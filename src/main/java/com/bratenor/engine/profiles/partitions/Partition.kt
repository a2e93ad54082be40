/*
 * Holds one partition's name, modification time and JSON payload; equality and hashing use only
 * name and lastModified, so two partitions differing only in json count as the same.
 */
package com.bratenor.engine.profiles.partitions

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Partition(var name: String, var lastModified: Long, var json: String = "") {
    override fun equals(other: Any?): Boolean {
        return if (other is Partition) {
            (other.name == this.name) && (other.lastModified == this.lastModified)
        } else {
            false
        }
    }

    // Must agree with equals(), which ignores json
    override fun hashCode(): Int {
        return 31 * name.hashCode() + lastModified.hashCode()
    }
}

/*
 * Wraps a mutable list of Partition as an iterable collection with set-like minus and list-like
 * plus, and converts it to and from JSON through Moshi. Both operators build fresh Partitions,
 * leaving their operands unchanged.
 */
package com.bratenor.engine.profiles.partitions

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

import java.util.ArrayList

@JsonClass(generateAdapter = true)
data class Partitions(
    val partitions: MutableList<Partition>,
    var json: String = ""
) : Iterable<Partition> {
    constructor() : this(ArrayList())

    val size get() = partitions.size
    fun removeAll(otherPartitions: Partitions) {
        // Matching uses Partition.equals, so every entry with the same name and lastModified as
        // any in the other set is dropped, whatever its json.
        partitions.removeAll(otherPartitions)
    }

    fun removeFirst() {
        // Throws NoSuchElementException when the list is empty.
        partitions.removeFirst()
    }

    fun add(partition: Partition) {
        partitions.add(partition)
    }

    fun addAll(other: Partitions) {
        partitions.addAll(other)
    }

    /**
     * The result starts with an empty json field rather than this one's.
     */
    operator fun minus(other: Partitions): Partitions {
        val newPartitions = Partitions()
        newPartitions.addAll(this)
        newPartitions.removeAll(other)
        return newPartitions
    }

    /**
     * Duplicates are kept, so a partition in both operands appears twice.
     */
    operator fun plus(other: Partitions): Partitions {
        val sum = Partitions()
        sum.addAll(this)
        sum.addAll(other)
        return sum
    }

    operator fun get(partitionNumber: Int): Partition {
        return partitions[partitionNumber]
    }

    override fun iterator(): Iterator<Partition> {
        return partitions.iterator()
    }

    companion object {
        /**
         * Any failure, including a literal null rejected by !!, prints the stack trace and is
         * thrown on to the caller.
         */
        fun fromJson(json: String): Partitions {
            return try {
                Moshi.Builder().build().adapter(Partitions::class.java).fromJson(json)!!
            } catch (ex: Exception) {
                ex.printStackTrace()
                throw ex
            }
        }

        fun toJson(partitions: Partitions): String {
            return Moshi.Builder().build().adapter(Partitions::class.java).toJson(partitions)
        }
    }

    fun toJson(): String =
        toJson(this)
}

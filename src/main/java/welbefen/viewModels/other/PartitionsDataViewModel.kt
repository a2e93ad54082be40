/*
 * Stores partitions-data entries and finds or deletes them by type and subtype. Every stored entry
 * is cast to WeFiPartitionsData. Lookups return the first match in list order, or null when
 * nothing matches.
 */
package welbefen.viewModels.other

import welbefen.database.entity.WeFiBaseEntity
import welbefen.database.entity.WeFiPartitionsData
import welbefen.viewModels.BaseViewModel

open class PartitionsDataViewModel : BaseViewModel<WeFiBaseEntity>() {

    /**
     * Returns a new default entry, which getFirstOrCreate stores when the list is empty.
     */
    final override fun createEmptyEntity(): WeFiBaseEntity {
        return WeFiPartitionsData()
    }

    fun deletePartitions(
        typePartitionDetails: WeFiPartitionsData.PartitionsDataType,
        list: ArrayList<String>
    ) {
        // Deletes every entry of the given type whose subtype is in the list. An empty list
        // deletes nothing, and entries of other types stay even when their subtype matches.
        entities.value.removeIf {
            (it as WeFiPartitionsData).type == typePartitionDetails &&
                    list.contains(it.subtype)
        }
    }

    /**
     * Subtype is ignored here, so when one type has several subtypes the earliest stored entry is
     * returned.
     */
    fun findByType(type: WeFiPartitionsData.PartitionsDataType): WeFiPartitionsData? {
        val filteredEntities: MutableList<WeFiPartitionsData> = mutableListOf()
        getEntities().map {
            val partitionsData = it as WeFiPartitionsData
            if (partitionsData.type == type)
                filteredEntities.add(partitionsData)
        }
        return if (filteredEntities.isEmpty()) {
            null
        } else {
            filteredEntities[0]
        }
    }

    /**
     * Both type and subtype must match. If duplicates exist, the one added first is returned.
     */
    fun findByTypeAndSubtype(type: WeFiPartitionsData.PartitionsDataType,
                             subtype: String
    ): WeFiPartitionsData? {
        val filteredEntities: MutableList<WeFiPartitionsData> = mutableListOf()
        getEntities().map {
            val partitionsData = it as WeFiPartitionsData
            if (partitionsData.type == type && partitionsData.subtype == subtype)
                filteredEntities.add(partitionsData)
        }
        return if (filteredEntities.isEmpty()) {
            null
        } else {
            filteredEntities[0]
        }
    }
}

/*
 * Holds internet-state history entries and looks one up by ssid; every stored entry is cast to
 * InetStateHistoryEntity.
 */
package welbefen.viewModels.other

import com.bratenor.types.hes.TInetState
import welbefen.database.entity.WeFiBaseEntity
import welbefen.database.entity.behavior.InetStateHistoryEntity
import welbefen.viewModels.BaseViewModel

open class InetStateHistoryViewModel : BaseViewModel<WeFiBaseEntity>() {

    final override fun createEmptyEntity(): WeFiBaseEntity {
        return InetStateHistoryEntity("", TInetState.INS_INET_UNSET, 0L)
    }

    fun findByValue(value: String?): InetStateHistoryEntity? {
        val filteredEntities: MutableList<InetStateHistoryEntity> = mutableListOf()
        getEntities().map {
            it as InetStateHistoryEntity
            if (it.ssid == (value))
                filteredEntities.add(it)
        }
        // Returns the first entry whose ssid equals the value, or null when none matches. A null
        // value matches only entries whose ssid is null.
        return if (filteredEntities.isEmpty()) null else filteredEntities[0]
    }
}

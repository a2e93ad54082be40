/*
 * Adds behavior-record bookkeeping on top of the base store. Entries are matched by defaultId,
 * which the session methods compare with the session's crTmLcl. Status, result and error text are
 * then written onto the stored objects in place. Every method casts the stored entities to
 * BehaviorBaseEntity, so a different type in the store would throw.
 */
package welbefen.viewModels.behavior

import com.bratenor.hessian.THesResult
import welbefen.database.entity.MsrBaseEntity
import welbefen.database.entity.behavior.BehaviorBaseEntity
import welbefen.database.enums.BehaviorProcessedStatus
import welbefen.database.entity.WeFiBaseEntity
import welbefen.viewModels.BaseViewModel
import wefi.cl.BaseSession

abstract class BehaviorBaseViewModel : BaseViewModel<WeFiBaseEntity>() {

    final override fun clearTemporary() {
        entities.value.removeIf { (it as BehaviorBaseEntity).tempEntry }
    }

    /**
     * Counts before removing, because removeIf only reports whether anything was removed. For
     * example, two READSUCCESSED entries out of five return 2 and leave three.
     */
    fun removeSuccessfullyProcessed(): Int {
        val count = this.entities.value
            .count { (it as BehaviorBaseEntity).processed == BehaviorProcessedStatus.READSUCCESSED }
        this.entities.value
            .removeIf { (it as BehaviorBaseEntity).processed ==
                    BehaviorProcessedStatus.READSUCCESSED }
        return count
    }

    fun updateProcessedStatus(entity: BehaviorBaseEntity,
                              readsuccedded: BehaviorProcessedStatus,
                              exceptionMessage: String?) {
        // Every stored entry sharing the given entity's defaultId is updated, including the entity
        // itself if it is stored.
        val filteredEntities: MutableList<BehaviorBaseEntity> = mutableListOf()
        entities.value.map {
            val stored = it as BehaviorBaseEntity
            if (stored.defaultId == entity.defaultId)
                filteredEntities.add(stored)
        }
        filteredEntities.forEach {
            it.lastAction = entity.defaultId
            it.processed = readsuccedded
            // A null message is stored as an empty string, so it replaces any earlier text.
            it.exceptionMessage = exceptionMessage ?: ""
        }
    }

    fun updateProcessedStatusForSession(
        session: BaseSession,
        processed: BehaviorProcessedStatus,
        exceptionMessage: String?
    ) {
        val filteredEntities: MutableList<BehaviorBaseEntity> = mutableListOf()
        entities.value.map {
            val entity = it as BehaviorBaseEntity
            if (entity.defaultId == session.crTmLcl) {
                filteredEntities.add(entity)
            }
        }
        filteredEntities.forEach {
            (it as MsrBaseEntity).crTmLcl = session.crTmLcl
            it.processed = processed
            it.exceptionMessage = exceptionMessage ?: ""
        }
    }

    fun getFirstPendingEntity(): BehaviorBaseEntity {
        val filteredEntities: MutableList<BehaviorBaseEntity> = mutableListOf()
        entities.value.map {
            val entity = it as BehaviorBaseEntity
            if (entity.tempEntry)
                filteredEntities.add(entity)
        }
        return if (filteredEntities.isNotEmpty()) {
            filteredEntities[0]
        } else {
            // The fallback entity is not added to the list, so each call that finds no temporary
            // entry returns a new object.
            createEmptyEntity() as BehaviorBaseEntity
        }
    }

    fun updateResult(
        session: BaseSession,
        result: THesResult,
        exceptionMessage: String?
    ) {
        val filteredEntities: MutableList<BehaviorBaseEntity> = mutableListOf()
        entities.value.map {
            val entity = it as BehaviorBaseEntity
            if (entity.defaultId == session.crTmLcl)
                filteredEntities.add(entity)
        }
        filteredEntities.forEach {
            it.lastAction = session.crTmLcl
            it.hessianResult = result
            it.exceptionMessage = exceptionMessage ?: ""
        }
    }
}

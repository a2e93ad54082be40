/*
 * Keeps an in-memory list of entities for one view model, and lets callers add, replace, upsert,
 * delete and clear entries by id. Every operation reads or changes the list held in the entities
 * store. So entities, entityStore and getEntities all show the same contents. Subclasses supply
 * createEmptyEntity, which getFirstOrCreate calls only when the list is empty.
 */
package welbefen.viewModels

import android.os.Process
import android.util.Log
import androidx.lifecycle.ViewModel
import com.bratenor.util.infra.WeFiUtil
import welbefen.database.entity.WeFiBaseEntity
import welbefen.database.entity.behavior.IncompleteMeasurementsEntity

abstract class BaseViewModel<T : WeFiBaseEntity> : ViewModel() {
    private val TAG = "BaseViewModel"

    /**
     * Every change mutates this one list in place, so the store's list reference never changes.
     */
    @JvmField
    val entities: EntityStore<T> = EntityStore()

    /** The same store, under the name the beacon worker reads it by. */
    val entityStore: EntityStore<T>
        get() = entities
    private val pid = Process.myPid()
    private val className = javaClass.simpleName

    /**
     * This block runs after entities, pid and className are set, because it is declared below
     * them. Calling setEntities with no arguments empties the list.
     */
    init {
        Log.d(TAG, "class $className Init")
        setEntities()
    }

    fun addEntity(entity: T) {
        // Incomplete-measurement entities are added without the before and after size logs.
        val isIncompleteMeasurementsEntity = entity is IncompleteMeasurementsEntity
        if (!isIncompleteMeasurementsEntity)
            Log.d(
                className, "create0 ${entity.javaClass.simpleName}" +
                        " before: ${entities.value.size} ${WeFiUtil.getStackTraceStr(5, 0)}"
            )
        entities.value.add(entity)
        if (!isIncompleteMeasurementsEntity)
            Log.d(
                className, "create0 ${entity.javaClass.simpleName}" +
                        " after:  ${entities.value.size} "
            )
    }

    fun addEntities(list: ArrayList<T>) {
        if (list.isEmpty()) return
        Log.d(
            className, "create2 " +
                    "type: ${list.javaClass.simpleName}" +
                    " before: ${entities.value.size} ${WeFiUtil.getStackTraceStr(5, 0)}"
        )
        entities.value.addAll(list)
        Log.d(
            className, "create2 " +
                    "${list.javaClass.simpleName}" +
                    " after:  ${entities.value.size} "
        )
    }

    /**
     * Removes every entity with this id, not just the first one; an unknown id changes nothing.
     */
    fun deleteById(id: Long) {
        entities.value.removeIf { it.id == id }
    }

    /**
     * Returns how many entities were removed, for example 3 when the list held three.
     */
    fun clearEntities(): Int {
        val size = entities.value.size
        entities.value.clear()
        return size
    }

    abstract fun createEmptyEntity(): T

    open fun clearTemporary() {}

    fun getEntities(): List<T> {
        return (entities.value)
    }

    fun setEntities(vararg entity: T) {
        // When pid is 0 the call does nothing and the existing entities stay.
        if (pid != 0) {
            entities.value.clear()
            entity.forEach {
                entities.value.add(it)
            }
        }
    }

    /**
     * An empty entity is created and stored only when the list is empty, so a second call returns
     * that same entity.
     */
    open fun getFirstOrCreate(): T {
        if (getEntities().isNotEmpty())
            return getEntities()[0]
        val entity = createEmptyEntity()
        addEntity(entity)
        return entity
    }

    /**
     * Only the first entity with a matching id is replaced. If none matches, the entity is
     * dropped, whereas upsertEntity would append it.
     */
    fun replaceEntity(entity: T) {
        val index = entities.value.indexOfFirst { it.id == entity.id}
        if (index != -1) {
            entities.value[index] = entity
        }
    }

    fun upsertEntity(entity: T) {
        val index = entities.value.indexOfFirst { it.id == entity.id }
        if (index != -1) {
            entities.value[index] = entity
        } else {
            entities.value.add(entity)
        }
    }
}

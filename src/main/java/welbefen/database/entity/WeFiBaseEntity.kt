package welbefen.database.entity

/**
 * Base of the SDK's stored entities. The view models find an entity by id; an entity without a
 * key of its own keeps 0. defaultId is the id unless an entity names another key.
 */
open class WeFiBaseEntity {
    open val id: Long = 0L

    open val defaultId: Long
        get() = id
}

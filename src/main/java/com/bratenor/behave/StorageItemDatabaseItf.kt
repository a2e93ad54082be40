/*
 * Database half of a storage item: mapping to and from BehaviorBaseEntity, the DAO it uses, hooks
 * around a save, and writing itself with a top flag.
 */
package com.bratenor.behave

import dao.BaseDao
import welbefen.database.entity.behavior.BehaviorBaseEntity

interface StorageItemDatabaseItf : StorageItemItf {
    fun toDatabase(isTop: Boolean)
    fun getDao(): BaseDao<BehaviorBaseEntity>
    fun preSave(entity: BehaviorBaseEntity)
    fun postSave(id: Long, entity: BehaviorBaseEntity)
    fun newFromEntity(entity: BehaviorBaseEntity): MsrBase
    fun fromEntity(entity: BehaviorBaseEntity)
    fun toEntity(entity: BehaviorBaseEntity)
}

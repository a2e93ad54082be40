/*
 * Base class for behaviour items that can be stored in binary files and in the database. Every
 * storage method it implements forwards unchanged to DeviceTagReportType (item type and file
 * read/write) or to DeviceTagReportStorage (DAO, entity mapping and save hooks), passing this as
 * the item. Subclasses get persistence without code of their own, so a change in those helpers
 * affects all of them.
 */
package com.bratenor.behave

import com.bratenor.file.WfBinFileReader
import com.bratenor.file.WfBinFileWriter
import com.bratenor.util.lang.xcpt.WfException
import dao.BaseDao
import welbefen.database.entity.behavior.BehaviorBaseEntity
import wefi.cl.EmptyBaseSession
import java.io.IOException

abstract class BehaviorBase : StorageItemItf, StorageItemDatabaseItf {
    /**
     * Returns null unless a subclass overrides it, so callers must cope with having no session.
     */
    @Throws(WfException::class)
    open fun ToHessian(): EmptyBaseSession? {
        return null
    }

    //===============================================================================
    // implement StorageItemItf

    override fun getStorageItemType() = DeviceTagReportType.getStorageItemType(this)

    @Throws(WfException::class, IOException::class)
    override fun ToFile(writer: WfBinFileWriter)  = DeviceTagReportType.toFile(this, writer)

    /**
     * saved_file_version is handed to the helper unchanged, together with this item and the
     * reader.
     */
    @Throws(IOException::class)
    override fun FromFile(reader: WfBinFileReader, saved_file_version: Long) =
        DeviceTagReportType.fromFile(this, reader, saved_file_version)


    //===============================================================================
    // implement StorageItemDatabaseItf

    override fun toDatabase(isTop: Boolean) {
        DeviceTagReportStorage.toDatabase(this, isTop)
    }

    override fun getDao(): BaseDao<BehaviorBaseEntity> {
        return DeviceTagReportStorage.getDao(this)
    }

    override fun preSave(entity: BehaviorBaseEntity) {
        DeviceTagReportStorage.preSave(this, entity)
    }

    override fun postSave(id: Long, entity: BehaviorBaseEntity) {
        DeviceTagReportStorage.postSave(this, id, entity)
    }

    override fun newFromEntity(entity: BehaviorBaseEntity): MsrBase = DeviceTagReportStorage.newFromEntity(this, entity)

    override fun fromEntity(entity: BehaviorBaseEntity) {
        DeviceTagReportStorage.fromEntity(this, entity)
    }

    override fun toEntity(entity: BehaviorBaseEntity) {
        DeviceTagReportStorage.toEntity(this, entity)
    }


}

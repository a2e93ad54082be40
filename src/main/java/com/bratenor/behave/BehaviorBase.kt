package com.bratenor.behave

import com.bratenor.file.WfBinFileReader
import com.bratenor.file.WfBinFileWriter
import com.bratenor.util.lang.xcpt.WfException
import dao.BaseDao
import welbefen.database.entity.behavior.BehaviorBaseEntity
import wefi.cl.EmptyBaseSession
import java.io.IOException

/**
 * Every storage and database hook hands this object to BehaviorBaseType or
 * BehaviorBaseStorage, so subclasses normally need to override only ToHessian.
 */
abstract class BehaviorBase : StorageItemItf, StorageItemDatabaseItf {
    @Throws(WfException::class)
    open fun ToHessian(): EmptyBaseSession? {
        // Subclasses that do not override this have no session form.
        return null
    }

    //===============================================================================
    // implement StorageItemItf

    override fun getStorageItemType() = BehaviorBaseType.getStorageItemType(this)

    @Throws(WfException::class, IOException::class)
    override fun ToFile(writer: WfBinFileWriter)  = BehaviorBaseType.toFile(this, writer)

    @Throws(IOException::class)
    override fun FromFile(reader: WfBinFileReader, saved_file_version: Long) =
        BehaviorBaseType.fromFile(this, reader, saved_file_version)


    //===============================================================================
    // implement StorageItemDatabaseItf

    override fun toDatabase(isTop: Boolean) {
        BehaviorBaseStorage.toDatabase(this, isTop)
    }

    override fun getDao(): BaseDao<BehaviorBaseEntity> {
        return BehaviorBaseStorage.getDao(this)
    }

    override fun preSave(entity: BehaviorBaseEntity) {
        BehaviorBaseStorage.preSave(this, entity)
    }

    override fun postSave(id: Long, entity: BehaviorBaseEntity) {
        BehaviorBaseStorage.postSave(this, id, entity)
    }

    /**
     * Returns a new MsrBase built from the stored row, not this object.
     */
    override fun newFromEntity(entity: BehaviorBaseEntity): MsrBase = BehaviorBaseStorage.newFromEntity(this, entity)

    override fun fromEntity(entity: BehaviorBaseEntity) {
        BehaviorBaseStorage.fromEntity(this, entity)
    }

    override fun toEntity(entity: BehaviorBaseEntity) {
        BehaviorBaseStorage.toEntity(this, entity)
    }


}

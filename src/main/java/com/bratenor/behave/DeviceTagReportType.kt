package com.bratenor.behave

import com.bratenor.file.WfBinFileReader
import com.bratenor.file.WfBinFileWriter

/**
 * The storage-type defaults of the behaviour items: the item type comes from the item's number
 * (GetStorageItemType). A measurement's common fields are kept in the behaviour database (its
 * entity), so the common part of its binary record is empty: a subclass writes and reads its own
 * fields after it.
 */
internal object DeviceTagReportType {
    fun getStorageItemType(item: BehaviorBase): TStorageItemType =
        TStorageItemType.fromIntToEnum(item.GetStorageItemType())

    fun toFile(item: BehaviorBase, writer: WfBinFileWriter) {
    }

    fun fromFile(item: BehaviorBase, reader: WfBinFileReader, savedFileVersion: Long) {
    }
}

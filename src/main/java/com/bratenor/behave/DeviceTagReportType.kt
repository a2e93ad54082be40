package com.bratenor.behave

import com.bratenor.file.WfBinFileWriter
import com.bratenor.util.lang.xcpt.WfException

/**
 * The storage-type defaults of the behaviour items (those of DeviceTagReport, which overrides none
 * of them): the item type comes from the item's number (GetStorageItemType), and items kept in the
 * behaviour database have no file form of their own.
 */
internal object DeviceTagReportType {
    fun getStorageItemType(item: BehaviorBase): TStorageItemType =
        TStorageItemType.fromIntToEnum(item.GetStorageItemType())

    fun toFile(item: BehaviorBase, writer: WfBinFileWriter) {
        throw WfException("${item.javaClass.simpleName} is kept in the behaviour database, not in files")
    }
}

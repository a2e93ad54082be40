/*
 * Cell-network measurement entity annotated for a Moshi-generated JSON adapter, with the
 * connection and measurement fields inherited from ConnMeasurementEntity. Equality, hashing and
 * toString cover only the constructor properties.
 */
package welbefen.database.entity.behavior

import com.squareup.moshi.JsonClass
import com.bratenor.types.hes.TCellSubTech
import com.bratenor.types.hes.TCellTech

import wefi.cl.CellSubTechData

/**
 * telephonyDisplayInfo defaults to -2 on SDK levels below R and to -3 from R onward, so a fresh
 * instance's value depends on the device's API level.
 */
@JsonClass(generateAdapter = true)
class CellMeasurementEntity(
    override val id: Long = 0,
    var cellSubTech: TCellSubTech = TCellSubTech.CST_UNKNOWN,
    var cellSubTechDataMap: Map<Int, CellSubTechData> = HashMap(),
    var cellTech: TCellTech = TCellTech.CTC_UNKNOWN,
    var cellTechChanged: Int = -1,
    var mobileHs: Byte = 0,
    var telephonyDisplayInfo: Int = if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
        -2
    } else {
        -3
    }) : ConnMeasurementEntity() {

    // Read-only alias for id.
    val measurementId: Long
        get() = id

    // Two measurements with equal constructor values but different inherited fields, such as
    // curRssi, still compare equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CellMeasurementEntity) return false

        if (id != other.id) return false
        if (cellSubTech != other.cellSubTech) return false
        if (cellSubTechDataMap != other.cellSubTechDataMap) return false
        if (cellTech != other.cellTech) return false
        if (cellTechChanged != other.cellTechChanged) return false
        if (mobileHs != other.mobileHs) return false
        if (telephonyDisplayInfo != other.telephonyDisplayInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + cellSubTech.hashCode()
        result = 31 * result + cellSubTechDataMap.hashCode()
        result = 31 * result + cellTech.hashCode()
        result = 31 * result + cellTechChanged
        // The Byte widens to Int, so a mobileHs of -1 subtracts 1 from the running result.
        result = 31 * result + mobileHs
        result = 31 * result + telephonyDisplayInfo
        return result
    }

    override fun toString(): String {
        return "CellMeasurementEntity(id=$id, cellSubTech=$cellSubTech, cellSubTechDataMap=$cellSubTechDataMap, cellTech=$cellTech, cellTechChanged=$cellTechChanged, mobileHs=$mobileHs, telephonyDisplayInfo=$telephonyDisplayInfo)"
    }
}

/*
 * Exposes stored records to other components as JSON rows through the ContentProvider query and
 * delete calls. getType reads the record kind from the URI and maps it onto ServerDataType, which
 * picks the data source: Wi-Fi and cell measurements for AUDIT, OldEventsStore entries for
 * OLDEVENTS and upload history for GEO. Moshi turns each record into one cursor row. Only AUDIT
 * data can be deleted, either all of it or only the entries marked as successfully processed, as
 * the selection string chooses. Insert and update throw UnsupportedOperationException.
 */
package providers

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.util.Log
import behavior.report.BehaviorViewModels
import com.squareup.moshi.Moshi
import events.OldEventsStore
import app.dotsindicator.StringFormatter
import app.numeric.StringUtils2
import welbefen.database.entity.behavior.CellMeasurementEntity
import welbefen.database.entity.behavior.WifiMeasurementEntity
import welbefen.database.entity.incomingEvents.OldEvents
import welbefen.database.entity.uxt.UxtUploadHistoryEntity
import welbefen.viewModels.uxt.UxtViewModels

class ServerDataProvider : ContentProvider() {

    /**
     * Names must match the upper-cased text from getType, because query and delete look them up
     * with valueOf.
     */
    enum class ServerDataType {
        AUDIT,
        OLDEVENTS,
        GEO;
    }

    /**
     * delete expects this as its selection argument, matched by exact enum name.
     */
    enum class AuditDataDeleteAmount {
        SUCCESSFUL,
        ALL;
    }

    @JvmField
    val tag = "ServerDataProvider"

    override fun onCreate(): Boolean {
        return true
    }

    override fun getType(uri: Uri): String {
        val uriString = uri.toString()
        // The result is whatever StringUtils2.substringAfterLast gives for the whole URI text and
        // "."; query and delete use it as the type key.
        return StringUtils2.substringAfterLast(uriString, ".")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // no implementation
        throw UnsupportedOperationException()
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // valueOf sits outside the try blocks, so an unknown type throws IllegalArgumentException
        // to the caller rather than returning null; "audit", for example, is upper-cased to AUDIT.
        val typeRequested = ServerDataType.valueOf(getType(uri).uppercase())
        Log.d(tag, "type $typeRequested")
        when (typeRequested) {
            ServerDataType.AUDIT -> {
                Log.d(tag, "Audit data - start")
                try {
                    // AUDIT rows have two columns, a "WIFI" or "CELL" tag followed by the entity
                    // JSON, and all Wi-Fi rows come before all cell rows.
                    val matrixCursor = MatrixCursor(arrayOf("type", "json"))
                    // An entity of another class makes the cast throw ClassCastException, which
                    // the catch turns into a null cursor.
                    val registerWifi = BehaviorViewModels.wifiMeasurement.getEntities().map { it as WifiMeasurementEntity }
                    for (wifiRegister in registerWifi) {
                        Log.d(tag, "Wifi: ${wifiRegister.ssid}")
                        matrixCursor.addRow(arrayOf("WIFI", Moshi.Builder().build()
                            .adapter(WifiMeasurementEntity::class.java).toJson(wifiRegister)))
                    }
                    val registerCell = BehaviorViewModels.cellMeasurement.getEntities().map { it as CellMeasurementEntity }
                    for (cellRegister in registerCell) {
                        Log.d(tag, "Cell")
                        matrixCursor.addRow(arrayOf("CELL", Moshi.Builder().build()
                            .adapter(CellMeasurementEntity::class.java).toJson(cellRegister)))
                    }
                    Log.d(tag, "Audit data - end")
                    return matrixCursor
                } catch (e: Exception) {
                    // Any failure drops the partly filled cursor and returns null, so the caller
                    // gets no rows rather than some of them.
                    StringFormatter.logWithTag("Audit data - exception: ", e.message, tag)
                    return null
                }
            }
            ServerDataType.OLDEVENTS -> {
                Log.d(tag, "Geo data - start")
                try {
                    // One "json" column, with one row for each stored old event.
                    val matrixCursor = MatrixCursor(arrayOf("json"))
                    val events = OldEventsStore.oldEvents.getAll()
                    for (eventsList in events) {
                        Log.d(tag, "Wifi: ${eventsList.ssid}")
                        matrixCursor.addRow(arrayOf(Moshi.Builder().build()
                            .adapter(OldEvents::class.java).toJson(eventsList)))
                    }
                    Log.d(tag, "Geo data - end")
                    return matrixCursor
                } catch (e: Exception) {
                    StringFormatter.logWithTag("Geo data - exception: ", e.message, tag)
                    return null
                }
            }
            ServerDataType.GEO -> {
                Log.d(tag, "Geo data - start")
                try {
                    val matrixCursor = MatrixCursor(arrayOf("json"))
                    // GEO reads the upload history entities and adds one JSON row for each.
                    val events = UxtViewModels.historyViewModel.getEntities()
                    for (event in events) {
                        Log.d(tag, "Wifi: ${event.filename}")
                        matrixCursor.addRow(arrayOf(Moshi.Builder().build()
                            .adapter(UxtUploadHistoryEntity::class.java).toJson(event)))
                    }
                    Log.d(tag, "Geo data - end")
                    return matrixCursor
                } catch (e: Exception) {
                    StringFormatter.logWithTag("Geo data - exception: ", e.message, tag)
                    return null
                }
            }
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        // no implementation
        throw UnsupportedOperationException()
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        val typeRequested = ServerDataType.valueOf(getType(uri).uppercase())
        Log.d(tag, "type $typeRequested")
        // Only AUDIT has a delete path; every other type returns 0 without touching stored data.
        when (typeRequested) {
            ServerDataType.AUDIT -> {
                Log.d(tag, "Delete audit data - start")
                try {
                    // A null selection fails the !! and an unknown name fails valueOf; both land
                    // in the catch and report 0 deleted.
                    val deleteAmountRequested = AuditDataDeleteAmount.valueOf(selection!!)
                    // The result is the sum of what the Wi-Fi and cell calls return; for example,
                    // 3 and 2 give 5.
                    return when(deleteAmountRequested) {
                        AuditDataDeleteAmount.ALL -> {
                            val allWifi = BehaviorViewModels.wifiMeasurement.clearEntities()
                            val allCell = BehaviorViewModels.cellMeasurement.clearEntities()
                            allWifi + allCell
                        }
                        else -> {
                            val successfulWifi = BehaviorViewModels.wifiMeasurement.removeSuccessfullyProcessed()
                            val successfulCell = BehaviorViewModels.cellMeasurement.removeSuccessfullyProcessed()
                            successfulWifi + successfulCell
                        }
                    }
                } catch (e: Exception) {
                    StringFormatter.logWithTag("Audit data - exception: ", e.message, tag)
                    return 0
                }
            }
            else -> {
                // no implementation
                return 0
            }
        }
    }
}

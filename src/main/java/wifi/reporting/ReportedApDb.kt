/*
 * Keeps a SQLite file of reported access points through the library's SQLite factory, with one row
 * per BSSID and a time stamp. createForDir builds an instance and sets its path. open creates or
 * opens the file and creates the table only when the file did not exist yet. readAll loads every
 * row into ReportedAp objects, and close releases the handle. The path must be set before open,
 * and db stays null until open succeeds.
 */
package wifi.reporting

import com.bratenor.file.FileMgrItf
import com.bratenor.file.WeFiFileUtils
import com.bratenor.logger.TCrashReportType
import com.bratenor.logger.WfLog
import com.bratenor.sqlite.WfSqliteCursorItf
import com.bratenor.sqlite.WfSqliteDbItf
import com.bratenor.sqlite.WfSqliteFactoryItf
import com.bratenor.sqlite.WfSqliteGlobals
import com.bratenor.types.Bssid
import com.bratenor.util.lang.lang.WfStringUtils
import com.bratenor.util.lang.xcpt.WfException
import java.io.IOException

class ReportedApDb {

    var path: String? = null
    var db: WfSqliteDbItf? = null
    /**
     * Can be called more than once. Errors from IsOpen or Close are swallowed and db is cleared
     * either way, so a later open starts fresh.
     */
    fun close() {
        if (db != null) {
            try {
                if (db!!.IsOpen()) db!!.Close()
            } catch (e: Exception) {
            }
            db = null
        }
    }

    fun endTransaction() {
        db!!.EndTransaction()
    }

    fun readAll(): ArrayList<ReportedAp> {
        val res: ArrayList<ReportedAp> = ArrayList<ReportedAp>()
        var cursor: WfSqliteCursorItf? = null
        val selectClause: String? = WfStringUtils.NullString()
        val whereClause: String? = WfStringUtils.NullString()

        cursor = db!!.Query(REPORTED_APS_TABLE_NAME, null, selectClause, whereClause, "time_stamp", whereClause)
        try {
            while (cursor.MoveToNext()) {
                val ap = ReportedAp()
                // A null BSSID column becomes an empty string before parsing. Column 0 is bssid
                // and column 1 is time_stamp, matching the table created in open.
                val bssidStr = cursor.GetString(0) ?: ""
                val bssid = Bssid.FromString(bssidStr)
                var timeStamp = cursor.GetInt64(1)
                ap.bssid = bssid
                ap.timeStamp = timeStamp
                res += ap
            }
        } finally {
            cursor.Close()
        }

        return res
    }

    @Throws(WfException::class, IOException::class)
    fun open(fileMgr: FileMgrItf) {
        var isNewDb: Boolean
        var alreadyOpen = false
        if (db != null) {
            try {
                alreadyOpen = db!!.IsOpen()
            } catch (e: Exception) {
            }
        }
        // If IsOpen threw above, alreadyOpen stays false, so a broken handle is replaced instead
        // of blocking the open.
        if (alreadyOpen) throw IllegalStateException("File already open")

        val factory: WfSqliteFactoryItf? = WfSqliteGlobals.GetFactory()

        if (factory == null) throw IllegalStateException("$DAL_NAME: SQLite factory was not set")
        // This is checked before OpenOrCreateWriteable, because opening creates the file and would
        // hide that it is new. An existing file is assumed to already hold the table.
        isNewDb = !fileMgr.FileExists(path)
        val newDb: WfSqliteDbItf? = factory.OpenOrCreateWriteable(path)

        if (isNewDb) {
            newDb!!
            try {
                val strBuf = StringBuilder()
                strBuf.append("CREATE TABLE $REPORTED_APS_TABLE_NAME ").append("( bssid TEXT PRIMARY KEY").append(",time_stamp INTEGER NOT NULL);")
                newDb.ExecSql(strBuf.toString())
            } catch (e: Throwable) {
                try {
                    if (newDb.IsOpen()) newDb.Close()
                } catch (e1: Exception) {
                }
                // Deleting the half-made file means the next open finds no file and tries to
                // create the table again, instead of opening a file that has no table.
                fileMgr.DeleteFile(path)
                WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "SrvrTlkr", e, ": DoOpenForUpdate")
                throw WfException("$DAL_NAME: Failed to create table: $e")
            }
        }
        db = newDb

    }

    companion object {

        private val DAL_NAME = ReportedApDb::class.java.simpleName
        private val REPORTED_APS_TABLE_NAME = "reportedAps"

        @JvmStatic
        public fun createForDir(dir: String): ReportedApDb? {
            var dbFile: ReportedApDb? = null
            try {
                dbFile = ReportedApDb()
                dbFile!!.path = WeFiFileUtils.NormalizeDir(dir) + "reportedAps.bin"
            } catch (e: Throwable) {
                WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to create WfReportedApDb instance", e, "")
                return null
            }
            return dbFile
        }
    }
}

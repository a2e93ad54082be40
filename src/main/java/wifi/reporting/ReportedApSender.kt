/*
 * Tracks which access points have been reported and when, both in memory and optionally in
 * ReportedApDb. recordReport looks up the BSSID in apsByBssid. A known record gets the new minute
 * time stamp, moves to the end of recentAps and has its row updated, while an unknown one is
 * inserted into the database, the map and the list. The map and the list must hold the same
 * ReportedAp objects. The config callbacks reload maxReportedAps under lock, and the lateinit
 * fields must be assigned before any call uses them.
 */
package wifi.reporting

import app.config.ConfigChangeListener
import app.config.ConfigValueBase
import app.config.WfConfig
import com.bratenor.core.CoreFactory
import com.bratenor.cross.factories.logger.CrossDevException
import com.bratenor.ext.util.base.BaseUtilExt
import com.bratenor.file.FileMgrItf
import com.bratenor.lang.thrd.CriticalLocker
import com.bratenor.logger.TCrashReportType
import com.bratenor.logger.WfLog
import com.bratenor.sqlite.WfSqliteValue
import com.bratenor.time.TimeFactoryItf
import com.bratenor.types.Bssid
import com.bratenor.util.lang.lang.WfUnknownItf
import wefi.cl.ApRes
import wefi.cl.WeFiHesConv

class ReportedApSender : DravaNoReportedApsItf, ConfigChangeListener, WfUnknownItf {
    var reportedApDb: ReportedApDb? = null
    /**
     * Kept in order of last recording, because re-reported entries are removed and appended. For
     * example, [A at 10, B at 12] with A reported at 15 becomes [B at 12, A at 15].
     */
    lateinit var recentAps: ArrayList<ReportedAp>

    lateinit var lock: CriticalLocker
    lateinit var apsByBssid: MutableMap<Bssid, ReportedAp>
    var freshPeriodMins: Long = 0
        private set
    lateinit var fileMgr: FileMgrItf
    var maxReportedAps: Int = 0

    override fun WfConfig_OnValueChanged(strPath: String, oldVal: ConfigValueBase, newVal: ConfigValueBase) {
        synchronized(lock) {
            reloadMaxReportedAps()
        }
    }

    override fun WfConfig_OnValueCreated(strPath: String, newVal: ConfigValueBase) {
        synchronized(lock) {
            reloadMaxReportedAps()
        }
    }

    /**
     * Removing the value does nothing, so maxReportedAps keeps the last value it loaded.
     */
    override fun WfConfig_OnValueRemoved(strPath: String, oldVal: ConfigValueBase) {

    }

    fun reloadMaxReportedAps() {
        var config = CoreFactory.GetConfig() as WfConfig
        maxReportedAps = config.getInt32(2000,
                "/wefi/runtime/traffic_reduction/reportedAps", "max_reported_aps")
        WfLog.Debug("DravaNoSql", StringBuilder("Reported Aps params: MaxReportedAps = ").append(maxReportedAps))
    }

    fun setFreshPeriodMins(ttlPeriodMins: Long) {
        freshPeriodMins = ttlPeriodMins
        WfLog.Debug("DravaNoSql", StringBuilder("Reported Aps params: TplgyFreshPeriodMins = ").append(freshPeriodMins))
    }

    fun recordReport(pFoundAps: ApRes, currentTimeStampMinutes: Long) {
        val bssid = WeFiHesConv.HessianToBssid(pFoundAps.scanRes.bssid)
        val curr_rep = apsByBssid[bssid]

        if (curr_rep != null) {
            var found = false

            val size = recentAps.size
            for (index in 0 until size) {
                val ap = recentAps[index]
                // This compares identity, so the map entry must be the very same object as the
                // list entry, not just an equal one.
                if (curr_rep === ap) {
                    recentAps.removeAt(index)
                    found = true
                    break
                }
            }

            // A map entry missing from the list breaks the shared invariant. It is reported as a
            // crash, and the record keeps its old time stamp with no database update.
            if (!found) {
                val crashRep = CrossDevException("Record in the hash not in array")
                WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Record in the hash not in array", crashRep, "")
            }

            if (found) {
                if (WfLog.mLevel >= 5) {
                    WfLog.Noise(
                            "DravaNoSql",
                            StringBuilder("Set reported ap timeStamp: bssid = ").append(curr_rep.bssid!!.toString())
                                    .append(", old time = ").append(curr_rep.timeStamp)
                                    .append(", new time = ").append(currentTimeStampMinutes)
                    )
                }


                // Memory is updated before the database, so if DoUpdate throws, the in-memory time
                // is newer than the stored row.
                curr_rep.timeStamp = currentTimeStampMinutes
                recentAps.add(curr_rep)



                if (null != reportedApDb) {
                    val  unionset=  ArrayList<String>()
                    unionset+=curr_rep.bssid!!.toString()
                    val  equalColVals : MutableMap<String?, WfSqliteValue?> = BaseUtilExt.createMap()
                    val  tStamp= WfSqliteValue.CreateInteger(curr_rep.timeStamp)
                    equalColVals.put("time_stamp",tStamp)
                    reportedApDb!!.db!!.DoUpdate("reportedAps", equalColVals, "bssid=?",unionset)
                }
            }
        } else {
            // new entry:
            val rec: ReportedAp = ReportedAp()
            rec.bssid = bssid
            rec.timeStamp = currentTimeStampMinutes

            // The insert happens before the map and list are touched, so a failing insert leaves
            // memory unchanged. Since bssid is the table's primary key, the insert relies on the
            // map having no entry for this BSSID.
            if (null != reportedApDb) {
                val putVals: MutableMap<String?, WfSqliteValue?>? = BaseUtilExt.createMap()
                putVals!!.put("bssid", WfSqliteValue.CreateText(rec.bssid!!.toString()))
                putVals!!.put("time_stamp", WfSqliteValue.CreateInteger(rec.timeStamp))
                reportedApDb!!.db!!.Insert("reportedAps", putVals)
            }



            apsByBssid.put(bssid, rec)
            recentAps.add(rec)
            if (WfLog.mLevel >= 4) {
                WfLog.Debug(
                        "DravaNoSql",
                        StringBuilder("Set new reported ap: bssid = ").append(bssid.toString())
                                .append(", new time = ").append(currentTimeStampMinutes)
                )
            }

        }
    }

    companion object {

        @JvmStatic
        fun logReported(timeFactory: TimeFactoryItf, ap: ReportedAp) {
            val wfBssid = ap.bssid
            val timeStampMinutes = ap.timeStamp

            val strBssid = wfBssid.toString()
            val strTime = timeFactory.TimeString(timeStampMinutes)

            WfLog.Noise("DravaNoSql", StringBuilder("Reported To Server:      ").append(strBssid).append("   ").append(strTime))
        }
    }

}

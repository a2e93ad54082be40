/*
 * Runs the topology exchange with the server. sendRequest fills the ReqTopologyV10 made by
 * initialize with general info, community-cache partitions, one entry per visible access point,
 * cell data and location. handleResponse takes the ResTopologyV10 and checks the session. It then
 * passes the AP list to the AP manager, records each AP on the talker's record in memory and in
 * its database, and trims that record by age and by count before announcing success. initialize
 * must run before sendRequest, and apManager and behaviorManager must be assigned first. All view,
 * menu and title members of the base class throw.
 */
package app.dravano

import android.content.Context
import android.view.MenuInflater
import android.view.View
import app.config.ConfigNode
import app.config.WfConfig
import app.menu.MenuState
import data.BoundedString
import app.wifi.cache.CacheFileItf
import app.wifi.cache.CommFileCache
import cache.CommCacheManager
import com.bratenor.behave.BehaviorMgrItf
import com.bratenor.behave.notif.TopologySucceeded
import com.bratenor.core.CoreFactory
import com.bratenor.core.impl.AccessPoint
import com.bratenor.core.impl.AccessPointInternalItf
import com.bratenor.core.impl.ApMgrInternalItf
import com.bratenor.core.impl.WfCellMgr
import com.bratenor.core.type.WfCoreType
import com.bratenor.hessian.WfHesLog
import com.bratenor.infra.SingleWeFiApp
import com.bratenor.infra.prefs.WeFiConfig
import com.bratenor.lang.util.WfHashMapIterator
import com.bratenor.logger.TCrashReportType
import com.bratenor.logger.WfLog
import com.bratenor.time.TimeFactoryItf
import com.bratenor.time.TimeGlobals
import com.bratenor.types.Bssid
import com.bratenor.types.core.AccessPointItf
import com.bratenor.types.hes.TConnType
import com.bratenor.types.hes.TProfileStatus
import com.bratenor.util.infra.TextUtil
import com.bratenor.util.lang.xcpt.WfException
import srvr.DravaNo
import srvr.TDravaNoProgress
import wefi.cl.ApReq
import wefi.cl.ApRes
import wefi.cl.CaptiveReq
import wefi.cl.CommCacheReq
import wefi.cl.CommCacheRes
import wefi.cl.ConnectivityReq
import wefi.cl.GeneralReq
import wefi.cl.LocationReq
import wefi.cl.ReqPartition
import wefi.cl.ReqTopologyV10
import wefi.cl.ResTopologyV10
import wefi.cl.ScanReqInfo
import wefi.cl.WeFiHesConv
import wifi.reporting.ReportedAp
import wifi.reporting.ReportedApSender

/**
 * Implementation of a handler for Topology transaction with Hes
 */
class TopologyResponseHandler(kind:Int) : ServerResponseHandler(kind) {
     /**
      * Reading this before it is assigned throws. Both sendRequest and handleResponse use it.
      */
     lateinit var apManager: ApMgrInternalItf
     lateinit var behaviorManager:BehaviorMgrItf
     /**
      * When null, handleSessionId still checks the error code, but the session push and all
      * reported-AP bookkeeping are skipped.
      */
     var dravaNo:DravaNo? = null
     /**
      * Both methods cast this to CommCacheManager. Null leaves the community cache out of the
      * request and ignores it in the reply.
      */
     var commCacheListener: CacheFileItf? = null
     /**
      * sendRequest casts this to WfConfig to read the last connection offer, so it must hold one
      * before sending.
      */
     var prefs: ConfigNode? = null
     /**
      * Read only when an AP gets a connectivity entry, and it must be non-null then.
      */
     var clientInfo: BoundedString? = null
     /**
      * CNT_LAN suppresses every connectivity and captive entry. Null counts as non-LAN.
      */
     var connType: TConnType? = null
     var topologyRequest: ReqTopologyV10? = null
     var topologyResponse: ResTopologyV10? = null
     /**
      * Compared with each AP's bssid to mark the connected one. When null, no AP is marked
      * connected.
      */
     var connectedBssid: Bssid? = null// may be null
     /**
      * Sent as force 1, or 0 when false, in the community-cache request.
      */
     var forceFlag:Boolean = false
    /**
     * Copied into the request as is, null included.
     */
    var location: LocationReq? = null


    /**Initialize.*/
    override fun initialize(context: Context){
        // Each call replaces the request object, discarding anything a previous sendRequest filled
        // in.
        this.topologyRequest = ReqTopologyV10(context)
    }

    override fun getRequest(): Any? {
        return this.topologyRequest
    }

    override fun getResponse(): Any? {
        return this.topologyResponse
    }

    /**
     * handle the response
     */
    @Throws(WfException::class)
    override fun handleResponse(result: Any?) {
        // A null result passes this cast, but then fails in handleSessionId, whose cast to
        // ResponseV10 does not accept null.
        this.topologyResponse = result as ResTopologyV10?

        WfHesLog.DoLog(topologyResponse)

        val talker = dravaNo
        // Runs before any state change. An error code throws here, so the AP manager and the
        // talker's record never see that reply.
        handleSessionId(talker)

        // The list is cast to ApRes item by item below.
        var a_ap_list = WeFiHesConv.ToList(topologyResponse!!.getApList())

        // A null list stops handling before the AP manager, the record and the success
        // notification.
        if (a_ap_list== null)
            throw WfException("topology list is null")
        this.apManager.HandleTopologyResponse(a_ap_list)

        if (talker != null) {
            // One time stamp serves the whole batch. Every recorded AP gets the same time, and the
            // age cut below uses the same base.
            val now = DravaNo.now()
            val tracker = talker.talkRecord
            val size = a_ap_list.size
            // keep the reported aps in memory and in the database, in one transaction
            try {
                // The database is optional. Without it, the records are kept only in memory. Any
                // failure here is logged as a crash report and not rethrown, so trimming and the
                // success notification still run.
                val db = tracker.reportedApDb
                if (db != null) {
                    db.open(tracker.fileMgr)
                    tracker.reportedApDb!!.db!!.BeginTransaction()
                }
                for (index in 0 until size) {
                    tracker.recordReport(a_ap_list.get(index) as ApRes, now)
                }
                val currentDb = tracker.reportedApDb
                if (currentDb != null) {
                    // Marked successful only after every item is recorded. The finally block then
                    // ends the transaction and closes the database on both paths.
                    currentDb.db!!.SetTransactionSuccessful()
                }
            } catch (e: Throwable) {
                WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "SQL Transaction Failed", e, "")
            } finally {
                val db = tracker.reportedApDb
                if (db != null) {
                    try {
                        db.endTransaction()
                    } catch (e: Throwable) {
                        WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "SQL Failed to end transmision", e, "")
                    }
                    tracker.reportedApDb!!.close()
                }
            }

            // drop the aps older than the maximum age
            if (tracker.freshPeriodMins != -1L) {
                val count = tracker.recentAps.size
                // Example: now 1,000,000 with freshPeriodMins 10 gives minTime 1,000,000 - 600,000
                // = 400,000. Entries stamped before 400,000 are dropped.
                val minTime = now - tracker.freshPeriodMins * 60000L
                var index = 0
                // Counts the leading run of stale entries and stops at the first fresh one. This
                // relies on recentAps being ordered from oldest to newest.
                while (index < count && tracker.recentAps[index].timeStamp < minTime) {
                    index++
                }
                // When every entry is stale, both collections are cleared at once instead of one
                // by one.
                if (index == count) {
                    tracker.recentAps.clear()
                    tracker.apsByBssid.clear()
                } else {
                    for (n in 0 until index) {
                        // Removes from the front index times, dropping each bssid from the map so
                        // the two collections stay in step.
                        val bssid = tracker.recentAps.removeAt(0).bssid
                        tracker.apsByBssid.remove(bssid)
                    }
                }
                val db = tracker.reportedApDb
                if (db != null) {
                    try {
                        db.open(tracker.fileMgr)
                        // Deletes database rows by the same minTime, separately from the in-memory
                        // pass.
                        val where = "time_stamp<" + minTime.toString()
                        tracker.reportedApDb!!.db!!.Delete("reportedAps", where)
                    } catch (e: Throwable) {
                        WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION,
                                "SQL Failed to remove old reported ap", e, "Remove by time")
                    } finally {
                        tracker.reportedApDb!!.close()
                    }
                }
            }

            // drop the oldest aps above the maximum count
            val total = tracker.recentAps.size
            val maxCount = tracker.maxReportedAps
            try {
                // Example: 120 entries with a maximum of 100 give excess 20, and the 20 oldest are
                // removed from the front. An excess of zero or less removes nothing, but the
                // transaction is still begun and ended.
                val excess = total - maxCount
                tracker.reportedApDb?.open(tracker.fileMgr)
                tracker.reportedApDb?.let { it.db!!.BeginTransaction() }
                for (n in 0 until excess) {
                    val oldest = tracker.recentAps.removeAt(0)
                    tracker.apsByBssid.remove(oldest.bssid)
                    val db = tracker.reportedApDb
                    if (db != null) {
                        // Rows are deleted one bssid at a time, with the bssid quoted inside the
                        // where clause.
                        val where = "bssid=" + TextUtil.convertToQuotedString(oldest.bssid.toString())
                        db.db!!.Delete("reportedAps", where)
                    }
                }
            } catch (e: Throwable) {
                WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION,
                        "SQL Failed to remove old reported ap (clean if size big)", e, "Remove by time")
            } finally {
                try {
                    tracker.reportedApDb?.endTransaction()
                } catch (e: Throwable) {
                    WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "SQL Failed to end transaction", e, "")
                }
                tracker.reportedApDb?.close()
            }

            // dump the reported aps to the log
            if (WfLog.mLevel >= 5) {
                val itf: TimeFactoryItf = TimeGlobals.GetFactory()
                WfLog.Noise("DravaNoSql", "Reported To Server:   Reported APs in memory by time:")
                val timeCount = tracker.recentAps.size
                for (n in 0 until timeCount) {
                    ReportedApSender.logReported(itf, tracker.recentAps[n])
                }
                WfLog.Noise("DravaNoSql", "Reported To Server:   Reported APs in memory by bssid:")
                val iterator = WfHashMapIterator(tracker.apsByBssid)
                while (iterator.hasNext()) {
                    ReportedApSender.logReported(itf, iterator.next().value as ReportedAp)
                }
                WfLog.Noise("DravaNoSql", "Reported To Server:   Reported APs in Files:")
                try {
                    val db = tracker.reportedApDb
                    if (db != null) {
                        db.open(tracker.fileMgr)
                        val stored = tracker.reportedApDb!!.readAll()
                        if (tracker.recentAps != null) {
                            val storedCount = stored.size
                            for (n in 0 until storedCount) {
                                ReportedApSender.logReported(itf, stored[n])
                            }
                        }
                    }
                } catch (e: Throwable) {
                    WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION,
                            "Failed to log reported aps in file system", e, "")
                } finally {
                    val db = tracker.reportedApDb
                    if (db != null) {
                        db.close()
                    }
                }
            }
        }
        //hes community cache
        val communityCacheRes: CommCacheRes? = this.topologyResponse!!.getCommunityCacheRes()
        if (communityCacheRes != null) {
            val listener = this.commCacheListener
            if (listener != null) (listener as CommCacheManager).HandleServerResponse(communityCacheRes)
        }



        // Reached only if nothing above threw. Database failures are caught, so they do not block
        // this notification.
        val succeeded = TopologySucceeded(TimeGlobals.GetFactory().LocalTime())
        this.behaviorManager.Notify(succeeded)
        WfLog.Info("DravaNo", "Topology succeeded")
    }


    /**
     * fill out the fields of the request part
     */
    override fun sendRequest() {
        //system info
        val cellData = WfCellMgr.UpCast(CoreFactory.GetCellMgr()).ToHessian()

        //set hes request
        val req = GeneralReq()
        // Sends the elapsed time since the stored last connection offer. Example: stored 5,000 and
        // local time 65,000 send 60,000.
        val lastOffer = (prefs as WfConfig).getInt64(0L, "/wefi/runtime", "last_conn_offer")
        val time =TimeGlobals.GetFactory().LocalTime()
        req.setLastConnOffer(time - lastOffer)
        topologyRequest!!.setGeneralReq(req)
        val force = if(this.forceFlag)  1 else 0
        //add community caches to request
        var communityCacheReq: CommCacheReq? =null
        val listener = commCacheListener
        if (listener != null){

            val communityCache: CommCacheManager = listener as CommCacheManager
        // Held while the busy check and the partition collection run, so both see the manager
        // under one lock.
        synchronized(communityCache){

            // When busy, communityCacheReq stays null and the request carries no cache part at
            // all.
            if(communityCache.isBusy()){
                WfLog.Debug("CommCache","Not sending comm-cache request to server: state="+communityCache.state+",numAsync="+communityCache.asyncLoadCount)
            }else {

                WfLog.Debug("CommCache", "Building server request")

                val commCaches = ArrayList<ReqPartition>()

                // Every manager must be a CommFileCache. Each one appends its partitions to the
                // one shared list.
                val managListsize = communityCache.managers.size
                for (i in 0 until managListsize) {

                    (communityCache.managers[i] as CommFileCache).collectPartitions(commCaches)


                }

                val cacheReq = CommCacheReq()
                // Converts the list into an array of exactly its size.
                cacheReq.setPartitionElemReq(  WeFiHesConv.FromList(commCaches, arrayOfNulls<ReqPartition>(commCaches.size))   )

                cacheReq.setForce(force)
                cacheReq.setVersion(1)
                communityCacheReq = cacheReq

            }
        }

        }

        // Also sets null when there is no listener or the manager is busy.
        topologyRequest!!.setCommCacheReq(communityCacheReq)

        // system ap list
        val apMgr: ApMgrInternalItf = this.apManager
        // Shadowed APs are included. A null list sends a null AP list.
        val wfApList: List<AccessPointItf>? = apMgr.GetAccessPointsIncludingShadowed() // might be null

        val apList: ArrayList<ApReq>? = if (wfApList == null)  null else {

            val n = wfApList.size

            val apReqs = ArrayList<ApReq>(n)
            // When n is 0 the range is empty, and an empty list is sent.
            for ( i in 0..n-1) {

                val req = ApReq()

                val ap: AccessPointItf = wfApList.get(i)
                val internal = apMgr.CastToInternal(ap)
                var connReq: ConnectivityReq? = null

                val connected: Boolean
                // Over LAN, no AP gets a connectivity entry, and so none gets captive info either.
                if (connType != TConnType.CNT_LAN) {

                    val currentBssid = connectedBssid
                    connected = (currentBssid!= null && currentBssid.equals(ap.GetBssid()))
                    // Only the connected AP, or one with a fresh connectivity report, gets an
                    // entry. The internal object must be an AccessPoint for the cast.
                    if ((internal as AccessPoint).HasFreshConnectivityReport() || connected) {
                        connReq = ConnectivityReq()

                        val access = WfCoreType.TInternetStatus2TInetAccess(ap.InternetStatus())
                        connReq.setAccessibility(access.FromEnumToInt())
                        connReq.setIsConnected(if (connected) 1.toByte() else 0)
                        // The same client address goes into every connectivity entry.
                        connReq.setClientIpAddr(clientInfo!!.value)
                    }
                }

                // Captive info is considered only for APs that already have a connectivity entry.
                if (connReq != null) {
                    req.setConnectivityReq(connReq)


                    var captiveReq: CaptiveReq? = null

                    if (ap.IsCaptive()) {
                        val captive: AccessPointInternalItf = apMgr.CastToInternal(ap)
                        captiveReq = captive.GetCaptiveReq()
                    }
                    if (captiveReq != null)
                        req.setCaptiveReq(captiveReq)

                }

                val scanReq = ScanReqInfo()
                val bssid = ap.GetBssid()
                val ssid = ap.GetSsid()

                var rssi = ap.GetRssi_dBm()
                // Clamps the value to the short range before the toShort below, so it cannot wrap.
                // Example: -40,000 becomes -32,768.
                rssi = (if (rssi > Short.MAX_VALUE) Short.MAX_VALUE.toInt() else if (rssi < Short.MIN_VALUE) Short.MIN_VALUE.toInt() else rssi)

                val status: TProfileStatus = ap.GetProfileStatus()

                scanReq.setBssid(WeFiHesConv.HessianValue(bssid))
                // Enums are turned to ints and then to bytes for the request fields.
                scanReq.setEncType(ap.GetEncMode().fromEnumToInt().toByte())
                scanReq.setRssi(rssi.toShort())
                scanReq.setProfileStatus(status.FromEnumToInt().toByte())
                scanReq.setSsid(WeFiHesConv.HessianValue(ssid))

                req.setScanReq(scanReq)// set info to the hes ap req
                apReqs.add(req)
            }
            apReqs
        }
        // A null list passes a null array, and otherwise an array sized to the list.
        topologyRequest!!.setApList( WeFiHesConv.FromList(apList, if(apList==null) null else arrayOfNulls<ApReq>(apList.size) ))

        topologyRequest!!.setCellData(cellData)
        topologyRequest!!.setLocation(this.location)

        // Logged only after every part of the request is set.
        WfHesLog.DoLog(topologyRequest)
    }


    /**
     * Read from the config on each access, so it follows the current dataless setting.
     */
    override val isOffline: Boolean
        get()= WeFiConfig.isDataless(SingleWeFiApp.getInstance().App().applicationContext)


    /**
     * get the HES progress id which identifies this type

     */
    override fun getProgress(): TDravaNoProgress {
        // Fixed step id that marks this handler as the topology send.
        return TDravaNoProgress.STP_SEND_TOPOLOGY
    }

    // Members of the base handler that the topology request does not provide
    override fun clearState() { throw UnsupportedOperationException() }

    /**
     * Calling any of these, clearState included, throws UnsupportedOperationException. Code that
     * drives handlers must not touch title, loading, menu or view state on a topology handler.
     */
    override fun getTitle(): CharSequence { throw UnsupportedOperationException() }

    override fun getSubtitle(): CharSequence { throw UnsupportedOperationException() }

    override fun setTitleRes(res_id: Int) { throw UnsupportedOperationException() }

    override fun setTitle(title: CharSequence) { throw UnsupportedOperationException() }

    override fun setSubtitleText(text: CharSequence) { throw UnsupportedOperationException() }

    override fun setLubSubtitleRes(res_id: Int) { throw UnsupportedOperationException() }

    override fun setLoading(loading: Boolean) { throw UnsupportedOperationException() }

    override fun isLoading(): Boolean { throw UnsupportedOperationException() }

    override fun getMenuState(): MenuState { throw UnsupportedOperationException() }

    override fun getMenuInflater(): MenuInflater? { throw UnsupportedOperationException() }

    override fun detach() { throw UnsupportedOperationException() }

    override fun attachView(view: View) { throw UnsupportedOperationException() }

    override fun getView(): View { throw UnsupportedOperationException() }
}

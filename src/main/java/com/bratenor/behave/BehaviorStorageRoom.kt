/*
 * Moves behavior measurements between the local database and outgoing message lists. Saving goes
 * through toDatabase, which builds an entity for the item's storage type, hands it to the matching
 * repository and returns the new row id. Reading goes through readMeasurementsFromDatabase, which
 * collects rows still marked WAITING from six tables and converts each to its message object. Each
 * converted row is then marked READSUCCESSED or deleted, depending on the app's behavior saving
 * mode; tag reports are always deleted. After sending, recordHessianResult and updateStatus write
 * the outcome back to the Wi-Fi and cell rows, matched by each session's crTmLcl.
 */
package com.bratenor.behave

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.bratenor.hessian.THesResult
import com.bratenor.infra.SingleWeFiApp
import com.bratenor.types.hes.TInetState
import com.bratenor.util.infra.TextUtil
import com.bratenor.util.infra.WeFiUtil
import fl.MeasurementRepository
import gl.CellMeasurementRepositoryImpl
import gl.DeviceTagReportRepositoryImpl
import gl.EventRepositoryImpl
import gl.IncompleteMeasurementsRepositoryImpl
import gl.NoConnMeasurementRepositoryImpl
import gl.WifiMeasurementRepositoryImpl
import gl.WimaxMeasurementRepositoryImpl
import welbefen.database.entity.MsrBaseEntity
import welbefen.database.entity.behavior.CellMeasurementEntity
import welbefen.database.entity.behavior.DeviceTagReportEntity
import welbefen.database.entity.behavior.EventEntity
import welbefen.database.entity.behavior.NoConnMeasurementEntity
import welbefen.database.entity.behavior.WifiMeasurementEntity
import welbefen.database.entity.behavior.WimaxMeasurementEntity
import welbefen.database.enums.BehaviorProcessedStatus
import welbefen.database.enums.BehaviourSavingMode
import wefi.cl.CellSession
import wefi.cl.DeviceTag
import wefi.cl.EventReq
import wefi.cl.NoConnSession
import wefi.cl.ReqBehaviorV10
import wefi.cl.WifiSession
import wefi.cl.WimaxSession
import xk.EntityFactory
import datamodule.DataModuleProvider

/**
 * Holds no state besides the log tag. Every method reaches the database through DataModuleProvider
 * or the repository objects on each call, so nothing is cached between calls.
 */
object BehaviorStorageRoom {
    private const val TAG = "BehaviorStorageRoom"

    /**
     * Converts WAITING cell rows into CellSession messages appended to cellList, running each
     * through sessionAdjuster before conversion. A row that fails at any step is marked READFAILED
     * and the loop moves on, so one bad row does not block the rest. A failure while loading the
     * table is only printed and leaves cellList as it was.
     */
    private fun readCellMeasurements(cellList: MutableList<CellSession>, sessionAdjuster: SessionAdjuster) {
        try {

            // Only WAITING rows are taken, so rows already marked READSUCCESSED, READFAILED or
            // with a Hessian status are not sent again.
            val entities = DataModuleProvider.getDataModuleInstance().databaseInstance.cellMeasurementDao.getAll().filter {
                (it as CellMeasurementEntity).processed == BehaviorProcessedStatus.WAITING
            }.map { it as CellMeasurementEntity }

            for(cellMeasurementEntity in entities) {
                try{
                    val cm = CellMeasurement.Create().apply {
                        this.fromEntity(cellMeasurementEntity)
                    }
                    sessionAdjuster.AdjustCellSession(cm)
                    // The ToHessian result is asserted non-null; a null throws and lands in the
                    // catch below, which marks the row READFAILED.
                    val hesCellMeasurement = cm.ToHessian()!!

                    cellList.add(hesCellMeasurement)

                    // In SAVE mode the row is kept and marked READSUCCESSED, keyed by its crTmLcl.
                    // In any other mode it is deleted once its message is in the list.
                    if (SingleWeFiApp.getInstance().behaviorDataSaveMode == BehaviourSavingMode.SAVE) {
                        CellMeasurementRepositoryImpl.setStatus(cellMeasurementEntity.crTmLcl!!,BehaviorProcessedStatus.READSUCCESSED,"")
                    } else {
                        CellMeasurementRepositoryImpl.delete(cellMeasurementEntity)
                    }
                }
                catch(ex: Exception){
                    // The failure text is the exception message. When that is null, it is a
                    // newline followed by the first two stack frames on separate lines.
                    CellMeasurementRepositoryImpl.setStatus(cellMeasurementEntity.crTmLcl!!,BehaviorProcessedStatus.READFAILED, ex.message ?: "\n" + ex.stackTrace[0].toString() + "\n" + ex.stackTrace[1].toString())
                }
            }

        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }


    /**
     * Same read, convert and mark flow as the cell reader, but events get no session adjustment.
     * Their status is keyed by evTmLcl and written straight through eventDao.
     */
    private fun readEventMeasurements(eventList: MutableList<EventReq>) {
        try{
            val events = DataModuleProvider.getDataModuleInstance().databaseInstance.eventDao.getAll().filter {
                (it as EventEntity).processed == BehaviorProcessedStatus.WAITING
            }.map { it as EventEntity }

            for (event in events) {
                try{

                    val e = Event.Create().apply {
                        fromEntity(event)
                    }
                    val messageEvent = e.ToHessian()!!
                    eventList.add(messageEvent)

                    if (SingleWeFiApp.getInstance().behaviorDataSaveMode == BehaviourSavingMode.SAVE) {
                        // Besides the status, the current time is stored as processedTime and the
                        // message is cleared to an empty string.
                        DataModuleProvider.getDataModuleInstance().databaseInstance.eventDao.updateStatus(event.evTmLcl, status = BehaviorProcessedStatus.READSUCCESSED,
                            processedTime = System.currentTimeMillis(), message = "")
                    }
                    else {
                        EventRepositoryImpl.delete(event)
                    }
                }
                catch(ex: Exception){
                    DataModuleProvider.getDataModuleInstance().databaseInstance.eventDao.updateStatus(event.evTmLcl, status = BehaviorProcessedStatus.READFAILED,
                        message = ex.message ?: "\n" + ex.stackTrace[0].toString() + "\n" + ex.stackTrace[1].toString(),
                        processedTime = System.currentTimeMillis())
                }
            }
        }
        catch(e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Same flow for no-connection sessions: each is adjusted through AdjustNoConnSession, then
     * marked through noConnMeasurementDao with a processed timestamp or deleted, depending on the
     * saving mode.
     */
    private fun readNoConnMeasurements(noConnList: MutableList<NoConnSession>, sessionAdjuster: SessionAdjuster) {
        try{
            val noConnMeasurements = DataModuleProvider.getDataModuleInstance().databaseInstance.noConnMeasurementDao.getAll().filter {
                (it as NoConnMeasurementEntity).processed == BehaviorProcessedStatus.WAITING
            }.map { it as NoConnMeasurementEntity }

            for (noConnEntity in noConnMeasurements) {
                try{
                    val noConn = NoConnMeasurement.Create().apply {
                        this.fromEntity(noConnEntity)
                    }
                    sessionAdjuster.AdjustNoConnSession(noConn)
                    val messageNoConn = noConn.ToHessian()!!

                    noConnList.add(messageNoConn)

                    if (SingleWeFiApp.getInstance().behaviorDataSaveMode == BehaviourSavingMode.SAVE) {
                        DataModuleProvider.getDataModuleInstance().databaseInstance.noConnMeasurementDao.updateStatus(noConnEntity.crTmLcl!!, status = BehaviorProcessedStatus.READSUCCESSED,
                            processedTime = System.currentTimeMillis(), message = "")
                    }
                    else {
                        NoConnMeasurementRepositoryImpl.delete(noConnEntity)
                    }
                }
                catch(ex: Exception){
                    DataModuleProvider.getDataModuleInstance().databaseInstance.noConnMeasurementDao.updateStatus(noConnEntity.crTmLcl!!, status = BehaviorProcessedStatus.READFAILED,
                        message = ex.message ?: "\n" + ex.stackTrace[0].toString() + "\n" + ex.stackTrace[1].toString(),
                        processedTime = System.currentTimeMillis())
                }
            }

        }
        catch(e: Exception){
            e.printStackTrace()
        }
    }


    /**
     * Tag reports differ from the other readers. After a successful conversion the row is deleted
     * in every saving mode, and no READFAILED status is written when conversion fails.
     */
    private fun readTagMeasurements(tagList: MutableList<DeviceTag>) {
        try{
            val tagReports = DataModuleProvider.getDataModuleInstance().databaseInstance.deviceTagReportDao.getAll().filter {
                (it as DeviceTagReportEntity).processed == BehaviorProcessedStatus.WAITING
            }.map { it as DeviceTagReportEntity }

            for(tagReportEntity in tagReports) {
                try {
                    val tr = DeviceTagReport.Create().apply {
                        this.fromEntity(tagReportEntity)
                    }
                    val deviceTag = tr.ToHessian()!!

                    tagList.add(deviceTag)

                    DataModuleProvider.getDataModuleInstance().databaseInstance.deviceTagReportDao.delete(tagReportEntity)

                }
                catch(ex: Exception){
                    // a report that fails to convert is skipped and left in storage
                }
            }
        }
        catch(e: Exception){
            e.printStackTrace()
        }
    }


    /**
     * Wi-Fi rows go through two passes. First, rows marked INVALIDINETSTATE get their stored
     * internet state replaced from the per-SSID history and are reset to WAITING. Then the table
     * is read again, so those rows are picked up in the same call together with the rows that were
     * already WAITING.
     */
    private fun readWifiMeasurements(wifiList: MutableList<WifiSession>, sessionAdjuster: SessionAdjuster) {

        try {
            val inetChangedEntities = WifiMeasurementRepositoryImpl.read().filter {
                (it as WifiMeasurementEntity).processed == BehaviorProcessedStatus.INVALIDINETSTATE
            }.map { it as WifiMeasurementEntity }

            for (wifiMeasurementEntity in inetChangedEntities) {
                // The status is reset before the update so that the second read below treats this
                // row as WAITING.
                wifiMeasurementEntity.processed = BehaviorProcessedStatus.WAITING //reset status
                replaceInetState(wifiMeasurementEntity)
                DataModuleProvider.getDataModuleInstance().databaseInstance.wifiMeasurementDao.update(wifiMeasurementEntity)
            }

            // The table is read again after the updates above instead of reusing the first list,
            // so the reset rows appear with their new status.
            val wifiMeasurements = WifiMeasurementRepositoryImpl.read().filter {
                (it as WifiMeasurementEntity).processed == BehaviorProcessedStatus.WAITING
            }.map { it as WifiMeasurementEntity }

            for (wifiMeasurementEntity in wifiMeasurements) {
                try {
                    val wm = WifiMeasurement.Create().apply {
                        this.fromEntity(wifiMeasurementEntity)
                    }
                    sessionAdjuster.AdjustWifiSession(wm)

                    val hesWifiSession = wm.ToHessian()!!

                    //replace with last known state on innerSsid
                    val ssid = hesWifiSession.ssid ?: ""
                    // The byte from the message is turned into a TInetState only to serve as the
                    // fallback when the history has no entry for this SSID.
                    val currentInetState = TInetState.FromByteToEnum(hesWifiSession.inetState)
                    val innerSsid = TextUtil.removeDoubleQuotes(ssid)
                    // The history is looked up by the SSID with its double quotes removed. For
                    // example, a quoted ssid "Home" is looked up as Home. If the history holds a
                    // state for Home, that state is written back below as a byte; otherwise the
                    // message keeps its own value.
                    val previousInetState = DataModuleProvider.getDataModuleInstance().databaseInstance.inetStateHistoryDao.getBySsid(innerSsid)?.inetState ?: currentInetState

                    Log.e("InetStateHistory", "getPreviousInetState - innerSsid = $innerSsid result = $previousInetState")

                    hesWifiSession.inetState = previousInetState.FromEnumToByte()

                    val status = BehaviorProcessedStatus.READSUCCESSED

                    wifiList.add(hesWifiSession)

                    if (SingleWeFiApp.getInstance().behaviorDataSaveMode == BehaviourSavingMode.SAVE) {
                        WifiMeasurementRepositoryImpl.setStatus(wifiMeasurementEntity.crTmLcl!!,status,"")
                    } else {
                        WifiMeasurementRepositoryImpl.delete(wifiMeasurementEntity)
                    }

                } catch (ex: Exception) {
                    // The failure is logged under TAG and also stored on the row, using the same
                    // message-or-stack-frames text.
                    Log.d(TAG, ex.message ?: "\n" + ex.stackTrace[0].toString() + "\n" + ex.stackTrace[1].toString())

                    WifiMeasurementRepositoryImpl.setStatus(wifiMeasurementEntity.crTmLcl!!,BehaviorProcessedStatus.READFAILED, ex.message ?: "\n" + ex.stackTrace[0].toString() + "\n" + ex.stackTrace[1].toString())
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Wimax rows follow the cell flow, except that status is written through wimaxMeasurementDao.
     * A missing crTmLcl falls back to 0L as the key instead of throwing.
     */
    private fun readWimaxMeasurements(wimaxList: MutableList<WimaxSession>, sessionAdjuster: SessionAdjuster) {
        try{
            val wimaxMeasurementEntities = WimaxMeasurementRepositoryImpl.read().filter {
                (it as WimaxMeasurementEntity).processed == BehaviorProcessedStatus.WAITING
            }.map { it as WimaxMeasurementEntity }

            for(wimaxMeasurementEntity in wimaxMeasurementEntities) {
                try{
                    val wm = WimaxMeasurement.Create().apply {
                        this.fromEntity(wimaxMeasurementEntity)
                    }
                    sessionAdjuster.AdjustWimaxSession(wm)
                    val hesWimaxSession = wm.ToHessian()!!

                    wimaxList.add(hesWimaxSession)

                    if (SingleWeFiApp.getInstance().behaviorDataSaveMode == BehaviourSavingMode.SAVE) {
                        DataModuleProvider.getDataModuleInstance().databaseInstance.wimaxMeasurementDao.updateStatus(wimaxMeasurementEntity.crTmLcl ?: 0L, status = BehaviorProcessedStatus.READSUCCESSED,
                                processedTime = System.currentTimeMillis(), message = "")
                    } else {
                        WimaxMeasurementRepositoryImpl.delete(wimaxMeasurementEntity)
                    }
                }
                catch(ex: Exception){
                    DataModuleProvider.getDataModuleInstance().databaseInstance.wimaxMeasurementDao.updateStatus(wimaxMeasurementEntity.crTmLcl ?: 0L, status = BehaviorProcessedStatus.READFAILED,
                            message = ex.message ?: "\n" + ex.stackTrace[0].toString() + "\n" + ex.stackTrace[1].toString(),
                            processedTime = System.currentTimeMillis())
                }
            }
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Changes the given entity in place; the caller persists it. The chosen state is the history
     * entry for the SSID with quotes removed, else the entity's own tInetState, else INS_UNKNOWN.
     */
    private fun replaceInetState(wifiSession: WifiMeasurementEntity) {
        //replace with last known state on innerSsid
        val ssid : String? = TextUtil.removeDoubleQuotes(wifiSession.ssid.toString())

        var previousInetState: TInetState = wifiSession.tInetState ?: TInetState.INS_UNKNOWN

        val innerSsid : String = TextUtil.removeDoubleQuotes(ssid ?: "")
        previousInetState = DataModuleProvider.getDataModuleInstance().databaseInstance.inetStateHistoryDao.getBySsid(innerSsid)?.inetState ?: previousInetState
        Log.e("InetStateHistory", "getPreviousInetState - innerSsid = $innerSsid result = $previousInetState")

        wifiSession.tInetState = previousInetState
    }


    /**
     * Sums what count() returns on the six behavior DAOs. The incomplete-measurements table that
     * toDatabase can write to is not included.
     */
    fun countNonTemps(): Int {
        val cellCount = DataModuleProvider.getDataModuleInstance().databaseInstance.cellMeasurementDao.count()
        val deviceTag = DataModuleProvider.getDataModuleInstance().databaseInstance.deviceTagReportDao.count()
        val event = DataModuleProvider.getDataModuleInstance().databaseInstance.eventDao.count()
        val noConn = DataModuleProvider.getDataModuleInstance().databaseInstance.noConnMeasurementDao.count()
        val wifiCount = DataModuleProvider.getDataModuleInstance().databaseInstance.wifiMeasurementDao.count()
        val wimaxCount = DataModuleProvider.getDataModuleInstance().databaseInstance.wimaxMeasurementDao.count()
        return cellCount+deviceTag+event+noConn+wifiCount+wimaxCount
    }

    /**
     * Marks one Wi-Fi row as WAITING again, so that the next readMeasurementsFromDatabase call
     * picks it up and sends it, whatever its earlier status.
     */
    fun forceSend(id: Long){
        // getById may return null; the safe call then skips the status change.
        var wifiEntity = WifiMeasurementRepositoryImpl.dao.getById(id)
        wifiEntity?.processed = BehaviorProcessedStatus.WAITING
        WifiMeasurementRepositoryImpl.saveEntity(wifiEntity)
    }


    /**
     * Fills the given object from the most recent cell row and returns the same instance. With an
     * empty table the object comes back unchanged. The log lines add a stack-trace string from
     * WeFiUtil to show the calling path.
     */
    fun loadCellFromPreviousSession(cellMeasurement: CellMeasurement): CellMeasurement {
        val cellMeasurementEntity = DataModuleProvider.getDataModuleInstance().databaseInstance.cellMeasurementDao.getLast()

        Log.d(TAG, "loadCellFromPreviousSession cellMeasurementEntity = $cellMeasurementEntity   ${WeFiUtil.getStackTraceStr(20, 1)}")

        cellMeasurementEntity?.let { cellMeasurement.fromEntity(it) }

        val osVersion = cellMeasurement.osVersion

        Log.d(TAG, "loadCellFromPreviousSession osVersion = $osVersion   ${WeFiUtil.getStackTraceStr(20, 1)}")

        return cellMeasurement
    }

    /**
     * Same pattern for no-connection rows. Here the logged osVersion is read from the entity
     * itself through a safe cast to MsrBaseEntity, so it prints null when no row exists.
     */
    fun loadNoConnFromPreviousSession(noConnMeasurement: NoConnMeasurement): NoConnMeasurement {
        val cellMeasurementEntity = DataModuleProvider.getDataModuleInstance().databaseInstance.noConnMeasurementDao.getLast()

        cellMeasurementEntity?.let { noConnMeasurement.fromEntity(it) }

        val osVersion = (cellMeasurementEntity as? MsrBaseEntity)?.osVersion

        Log.d(TAG, "loadNoConnFromPreviousSession osVersion = $osVersion   ${WeFiUtil.getStackTraceStr(20, 1)}")

        return noConnMeasurement
    }

    /**
     * Wi-Fi variant. The last entity is logged in full before it is copied, and the passed object
     * is left unchanged when the table is empty.
     */
    fun loadWifiFromPreviousSession(wifiMeasurement: WifiMeasurement) : WifiMeasurement {
        val wifiMeasurementEntity = DataModuleProvider.getDataModuleInstance().databaseInstance.wifiMeasurementDao.getLast()

        Log.d(TAG, "loadWifiFromPreviousSession wifiMeasurementEntity = $wifiMeasurementEntity   ${WeFiUtil.getStackTraceStr(20, 1)}")

        if (wifiMeasurementEntity != null) {
            wifiMeasurement.fromEntity(wifiMeasurementEntity)
        }

        val osVersion = wifiMeasurement.osVersion

        Log.d(TAG, "loadWifiFromPreviousSession osVersion = $osVersion   ${WeFiUtil.getStackTraceStr(20, 1)}")

        return wifiMeasurement
    }

    /**
     * Wimax variant: the last wimax row, if any, is copied into the given object, and that same
     * object is returned.
     */
    fun loadWimaxFromPreviousSession(wimaxMeasurement: WimaxMeasurement): WimaxMeasurement {
        val cellMeasurementEntity = DataModuleProvider.getDataModuleInstance().databaseInstance.wimaxMeasurementDao.getLast()

        cellMeasurementEntity?.let { wimaxMeasurement.fromEntity(it) }

        val osVersion = wimaxMeasurement.osVersion

        Log.d(TAG, "loadWimaxFromPreviousSession osVersion = $osVersion   ${WeFiUtil.getStackTraceStr(20, 1)}")

        return wimaxMeasurement
    }


    /**
     * Persists one item and returns its row id. Temporary entries are never written and return 0L
     * at once. It returns -1 when the storage type has no entity or repository, or when any step
     * throws. The steps run in a fixed order: the item fills the entity, preSave can adjust it,
     * the repository is prepared, create returns the id, and postSave receives that id with the
     * entity.
     */
    @Suppress("UNCHECKED_CAST")
    fun toDatabase(msr: StorageItemDatabaseItf, tempEntry: Boolean): Long {
        if(tempEntry)
            return 0L
        // Starts at -1 so that any path that does not reach create returns -1.
        var id: Long = -1
        try {

            var baseDao: MeasurementRepository? = null
            // EntityFactory and the when below must both yield a value for the type; if either
            // gives null, nothing is stored and the caller gets -1.
            val entity = EntityFactory.createEntity(msr.storageItemType)
            // SIT_INCOMPLETE_MEASUREMENTS can be stored here, but readMeasurementsFromDatabase
            // does not read that table.
            when(msr.storageItemType){
                TStorageItemType.SIT_WIFI_MEASUREMENT -> baseDao = WifiMeasurementRepositoryImpl
                TStorageItemType.SIT_CELL_MEASUREMENT -> baseDao = CellMeasurementRepositoryImpl
                TStorageItemType.SIT_NO_CONN_MEASUREMENT -> baseDao = NoConnMeasurementRepositoryImpl
                TStorageItemType.SIT_EVENT -> baseDao = EventRepositoryImpl
                TStorageItemType.SIT_DEVICE_TAG -> baseDao = DeviceTagReportRepositoryImpl
                TStorageItemType.SIT_WIMAX_MEASUREMENT -> baseDao = WimaxMeasurementRepositoryImpl
                TStorageItemType.SIT_INCOMPLETE_MEASUREMENTS -> baseDao = IncompleteMeasurementsRepositoryImpl
                else -> baseDao = null
            }

            if (entity != null && baseDao != null) {

                msr.toEntity(entity)

                if (tempEntry) {
                    entity.processed = BehaviorProcessedStatus.TEMPORARY
                    entity.tempEntry = tempEntry
                }
                msr.preSave(entity)

                baseDao.prepare()

                id = baseDao.create(entity)

                msr.postSave(id,entity)

                // A toast is shown only in the saving mode (which keeps the rows after sending), and
                // only for Wi-Fi and cell entities. Other item types are saved silently.
                if(!tempEntry && (SingleWeFiApp.getInstance().getBehaviorDataSaveMode() == BehaviourSavingMode.SAVE)) {
                    if (entity is WifiMeasurementEntity) {
                        // Android shows toasts only from the main thread. Posting to the main
                        // looper lets the toast appear even when toDatabase runs on a background
                        // thread.
                        Handler(Looper.getMainLooper()).post {
                            Log.d("BehaviorStorageRoom", "toDatabase: tempEntry: $tempEntry   type: ${msr.getStorageItemType()}")
                            Toast.makeText(SingleWeFiApp.getInstance().App().applicationContext, "Recording connection. ssid ${entity.ssid}  inetstate: ${entity.tInetState}", Toast.LENGTH_LONG).show()
                        }
                    } else if (entity is CellMeasurementEntity) {
                        Handler(Looper.getMainLooper()).post { showCellRecordingToast(tempEntry, msr) }
                    }
                }
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
        return id
    }

    /**
     * Shows the cell variant of the recording toast. It is called only from the main-looper post
     * in toDatabase.
     */
    private fun showCellRecordingToast(tempEntry: Boolean, msr: StorageItemDatabaseItf) {
        Log.d(TAG, "toDatabase: tempEntry: $tempEntry   type: ${msr.storageItemType}")
        Toast.makeText(SingleWeFiApp.getInstance().App().applicationContext, "Recording connection. cell", Toast.LENGTH_LONG).show()
    }

    /**
     * Clears all six lists first, so after the call they hold only rows read in this pass. The
     * readers run in a fixed order and each catches its own exceptions, so a failing table leaves
     * its list empty or partial while the others are still filled. Rows are marked READSUCCESSED
     * or deleted as they are read, so a second call with no new or reset rows yields empty lists.
     */
    fun readMeasurementsFromDatabase(wifiMsrList: MutableList<WifiSession>,
                                     cellSessList: MutableList<CellSession>,
                                     wimaxSessList: MutableList<WimaxSession>,
                                     noConnSessList: MutableList<NoConnSession>,
                                     eventList: MutableList<EventReq>,
                                     tagList: MutableList<DeviceTag>,
                                     adjuster: SessionAdjuster
    ) {

        wifiMsrList.clear()
        cellSessList.clear()
        wimaxSessList.clear()
        noConnSessList.clear()
        eventList.clear()
        tagList.clear()

        readWifiMeasurements(wifiMsrList,adjuster)
        readCellMeasurements(cellSessList,adjuster)
        readWimaxMeasurements(wimaxSessList,adjuster)
        readNoConnMeasurements(noConnSessList,adjuster)
        readEventMeasurements(eventList)
        readTagMeasurements(tagList)

    }

    /**
     * Writes the send result back to the Wi-Fi and cell rows behind the sessions in the message,
     * matched by crTmLcl. WF_HES_OK maps to HESSIANSUCCESS and any other result to HESSIANERROR; a
     * null cause is stored as an empty string. Wimax, no-connection, event and tag entries in the
     * message get no result here.
     */
    fun recordHessianResult(messageV10: ReqBehaviorV10, tHesResult: THesResult, cause: String?) {
        try {
            messageV10.wifiSessions?.also { wifiSessions ->
                for (session in wifiSessions) {
                    WifiMeasurementRepositoryImpl.setHessianResult(session.crTmLcl, tHesResult, cause ?: "")
                    WifiMeasurementRepositoryImpl.setStatus(session.crTmLcl,
                        if (tHesResult == THesResult.WF_HES_OK) BehaviorProcessedStatus.HESSIANSUCCESS else BehaviorProcessedStatus.HESSIANERROR
                    , cause ?: "")
                }
            }
            messageV10.cellSessions?.also { cellSessions ->
                for (session in cellSessions) {
                    CellMeasurementRepositoryImpl.setHessianResult(session.crTmLcl, tHesResult, cause ?: "")
                    CellMeasurementRepositoryImpl.setStatus(session.crTmLcl,
                        if (tHesResult == THesResult.WF_HES_OK) BehaviorProcessedStatus.HESSIANSUCCESS else BehaviorProcessedStatus.HESSIANERROR
                    , cause ?: "")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a fixed true without touching storage; saveAllToFile below likewise returns a fixed
     * false.
     */
    fun saveAllToDatabase() : Boolean
    {
        return true
    }

    fun saveAllToFile() : Boolean
    {
        return false
    }

    @JvmOverloads
    fun updateStatus(messageV10: ReqBehaviorV10 , behaviorProcessedStatus: BehaviorProcessedStatus, failMessage: String = "") {
        messageV10.wifiSessions?.also { wifiSessions ->
            for (session in wifiSessions) {
                WifiMeasurementRepositoryImpl.setStatus(session.crTmLcl,behaviorProcessedStatus, failMessage)
            }
        }
        messageV10.cellSessions?.also { cellSessions ->
            for (session in cellSessions) {
                CellMeasurementRepositoryImpl.setStatus(session.crTmLcl,behaviorProcessedStatus, failMessage)
            }
        }
    }

}

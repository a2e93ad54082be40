/*
 * Records network-state trace rows keyed by SSID into a database table and exports them as JSON.
 * Every logInetstate overload funnels into the String version, which normalizes the SSID, inserts
 * one InetStateTraceEntity and echoes it to logcat. reset clears all rows or only one SSID's rows,
 * and toJson reloads rows from the DAO into the shared inetStateTraceEntries holder before
 * serializing it with Moshi. InetStateTraceEntries also iterates its entries as strings through
 * one internal cursor.
 */
package com.bratenor

import android.util.Log
import com.squareup.moshi.JsonClass
import com.bratenor.cpb.Cmn
import com.bratenor.engine.logic.SingleServiceContext
import com.bratenor.util.infra.TextUtil
import com.bratenor.util.types.Ssid
import java.io.Serializable
import welbefen.database.entity.behavior.InetStateTraceEntity
import datamodule.getDataModuleInstance

object InetStateTracer {

    @Suppress("PrivatePropertyName")
    private const val TAG = "Inetstate"
     /**
      * Shared holder, replaced on every toJson call by a fresh object built from the current
      * database rows.
      */
     lateinit var inetStateTraceEntries: InetStateTraceEntries

    init {
        inetStateTraceEntries = InetStateTraceEntries()
    }

    fun delete(entries: List<InetStateTraceEntity>) {
        getDataModuleInstance().databaseInstance.inetStateTracerDao().delete(entries)
    }

    fun logInetstate(ssid: String, className: String, methodName: String, line: String?) {

        try {
            // Both this method and reset(ssid) pass the SSID through the same call, so the rows
            // reset(ssid) looks up match the rows stored here.
            val reqSsid = TextUtil.removeDoubleQuotes(ssid)
            // A null line is stored as an empty string, because the entity takes a non-null value.
            val lineToLog = line ?: ""
            val entity = InetStateTraceEntity(0, reqSsid, className, methodName, lineToLog)

            getDataModuleInstance().databaseInstance.inetStateTracerDao().insert(entity)

            Log.d(TAG, "$className - $methodName - $ssid - $line")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reset() {
        Util.logdSplit(TAG, "reset", "reset")
        getDataModuleInstance().databaseInstance.inetStateTracerDao().deleteAll()
    }

    fun reset(ssid: String) {
        val reqSsid = TextUtil.removeDoubleQuotes(ssid)
        val traces = getDataModuleInstance().databaseInstance.inetStateTracerDao().readBySsid(reqSsid)
        // Wrapping the rows adds nothing here; ce.entries is the same list as traces.
        val ce = InetStateTraceEntries(traces)
        getDataModuleInstance().databaseInstance.inetStateTracerDao().delete(ce.entries)
        Util.logdSplit(TAG, "reset", "reset")
    }


    fun logInetstate(ssid: Ssid, className: String, methodName: String, line: String?) {
        logInetstate(ssid.toString(), className, methodName, line)
    }

    fun logInetstate(className: String, methodName: String, line: String) {
        // Uses the SSID that Cmn.currSSID returns for the app context.
        logInetstate(Cmn.currSSID(SingleServiceContext.getInstance().App()), className, methodName, line)
    }

    fun toJson(): String? {
        return inetStateTraceEntries.toJson()
    }

    @JsonClass(generateAdapter = true)
    data class InetStateTracerEntry(
        var ssid: String,
        var className: String,
        var methodName: String,
        var line: String
    ) : Serializable

    @JsonClass(generateAdapter = true)
    class InetStateTraceEntries(
        var entries: List<InetStateTraceEntity> = ArrayList<InetStateTraceEntity>()
    ) : Serializable, Jsonable<String,InetStateTraceEntity> {
        /**
         * Cursor for the Iterator methods; iterator() sets it back to 0 and returns this object,
         * so every iteration shares one position.
         */
        var current: Int = 0
        override fun fromJson(jsonString: String): List<InetStateTraceEntity> {
            val moshi = com.squareup.moshi.Moshi.Builder().build()
            val adapter: com.squareup.moshi.JsonAdapter<InetStateTraceEntries> = moshi.adapter(InetStateTraceEntries::class.java)
            var result: List<InetStateTraceEntity>
            try {
                // Malformed JSON or a null result lands in the catch, which leaves entries empty
                // instead of throwing.
                val inet = adapter.fromJson(jsonString)!!
                entries = inet.entries
                result = entries
            } catch (e: Exception) {
                entries = ArrayList()
                result = entries
            }

            return result

        }

        override fun toJson(): String {
            val traces = getDataModuleInstance().databaseInstance.inetStateTracerDao().readAll()
            // Sets the outer object's field rather than this instance's entries, so the exported
            // rows come from the database and not from this object.
            inetStateTraceEntries = InetStateTraceEntries(traces)
            val moshi = com.squareup.moshi.Moshi.Builder().build()
            val entriesClass = InetStateTraceEntries::class.java
            val adapter: com.squareup.moshi.JsonAdapter<InetStateTraceEntries> = moshi.adapter(entriesClass)
            return adapter.toJson(inetStateTraceEntries)
        }

        override fun toJson(ssid: String): String {
            // The ssid is passed as given, without quote removal, so it must match the form
            // logInetstate stored.
            val traces = getDataModuleInstance().databaseInstance.inetStateTracerDao().readBySsid(ssid)
            inetStateTraceEntries = InetStateTraceEntries(traces)
            val moshi = com.squareup.moshi.Moshi.Builder().build()
            val entriesClass = InetStateTraceEntries::class.java
            val adapter: com.squareup.moshi.JsonAdapter<InetStateTraceEntries> = moshi.adapter(entriesClass)
            return adapter.toJson(inetStateTraceEntries)

        }


        override fun hasNext(): Boolean {
            return current < entries.size
        }

        override fun iterator(): Iterator<String> {
            current = 0
            return this@InetStateTraceEntries
        }

        override fun next(): String {
            return entries[current++].toString()
        }

    }

}

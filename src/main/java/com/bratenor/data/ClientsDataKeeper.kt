/*
 * Keeps one ClientData as UTF-8 JSON in a file in the app's files directory. getState prefers the
 * file; when its mdm is null, it builds a state from the "user_mdm" preference, queues that for
 * writing and returns it at once. Every file access here takes one Mutex within the process and a
 * FileChannel lock across processes, so this object's reads and writes do not overlap.
 */
package com.bratenor.data

import android.content.Context

import com.google.gson.Gson

import java.io.File
import java.io.RandomAccessFile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

object ClientsDataKeeper {
    private const val FILE_NAME = "client_data.wefi"
    private val connectivityConfigMutex = Mutex()

    suspend fun getState(context: Context): ClientData {
        val stateFromFile = getStateFromFile(context)
        if (!ClientData.isEmpty(stateFromFile)) {
            return stateFromFile
        }

        try {
            val mdm = WeFiSharedPrefsClient.getString(context, "user_mdm")

            val fallbackState = ClientData(mdm)
            // saveState only launches the write, so the state returned here may not be on disk
            // yet, and a getState right after can repeat this fallback.
            this.saveState(context, fallbackState)
            return fallbackState
        } catch (t: Throwable) {
            // A failed prefs lookup or save is ignored; the stored state is read as is
        }

        return getStateFromFile(context)
    }


    fun saveState(context: Context, state: ClientData) {
        CoroutineScope(Dispatchers.IO).launch {
            connectivityConfigMutex.lock()
            try {
                RandomAccessFile(File(context.filesDir, FILE_NAME), "rw").use { file ->
                    file.channel.lock().use {
                        // Truncating first drops any longer earlier content, so the file holds
                        // only this JSON.
                        file.setLength(0)
                        val stringValue = Gson().toJson(state)
                        val configByteArray = stringValue.toByteArray(Charsets.UTF_8)
                        file.write(configByteArray)
                    }
                }
            } catch (t: Throwable) {
                // A failed write is dropped; the next read falls back to ClientData()
            } finally {
                connectivityConfigMutex.unlock()
            }
        }
    }

    private suspend fun getStateFromFile(context: Context): ClientData {
        connectivityConfigMutex.lock()
        try {
            val dataFile = File(context.filesDir, FILE_NAME)
            if (!dataFile.exists()) {
                return ClientData()
            }

            return RandomAccessFile(dataFile, "r").use { file ->
                file.channel.lock(0, Long.MAX_VALUE, true).use {
                    val configSize = file.length().toInt()
                    val buffer = ByteArray(configSize)
                    file.readFully(buffer)
                    try {
                        // For empty or malformed content, Gson either throws or returns null, and
                        // the !! turns null into an exception, so both cases yield ClientData().
                        Gson().fromJson(String(buffer, Charsets.UTF_8), ClientData::class.java)!!
                    } catch (t: Throwable) {
                        ClientData()
                    }
                }
            }
        } finally {
            connectivityConfigMutex.unlock()
        }
    }
}

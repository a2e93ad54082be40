/*
 * Stores the list of GeneralProfile objects as UTF-8 JSON in a single file under the app's files
 * directory. Loads and saves share one Mutex, so inside the process a read never overlaps a write.
 * The file-channel locks also cover access from other processes. saveProfiles returns at once and
 * writes on an IO coroutine, so a loadProfiles call made right after it may still see the previous
 * contents.
 */
package com.bratenor.engine.profiles.general

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.io.RandomAccessFile
import java.lang.reflect.Type

object ProfilesKeeper {
    private val mutex = Mutex()
    private const val FILE_NAME = "network_suggestions.wefi"

    suspend fun loadProfiles(context : Context) : List<GeneralProfile> {
        mutex.withLock {
            val file = File(context.filesDir, FILE_NAME)
            // A missing file means nothing has been saved yet, so the result is an empty list
            // rather than an error.
            if (!file.exists()) {
                return emptyList()
            }
            RandomAccessFile(file, "r").use { raf ->
                // Shared lock over the whole file so concurrent readers are allowed
                raf.channel.lock(0, Long.MAX_VALUE, true).use { lock ->
                    val arr = ByteArray(raf.length().toInt())
                    raf.readFully(arr)
                    val typeToken : Type = object : TypeToken<List<GeneralProfile>>() {}.type
                    return try {
                        val gson = Gson()
                        val str = String(arr, Charsets.UTF_8)
                        // For an empty file fromJson returns null, and !! turns that into an
                        // exception; the catch below reports it, and any malformed JSON, as an
                        // empty list.
                        gson.fromJson<List<GeneralProfile>>(str, typeToken)!!
                    } catch (_: Throwable) {
                        emptyList()
                    }
                }
            }
        }
    }

    fun saveProfiles(context: Context, profiles: List<GeneralProfile>) {
        // This is fire-and-forget, so callers cannot wait for the write or see its failure.
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                RandomAccessFile(File(context.filesDir, FILE_NAME), "rw").use { raf ->
                    raf.channel.lock().use {
                        // The file is truncated first because write only overwrites. Saving 60
                        // bytes over an old 100-byte file would otherwise leave 40 stale bytes and
                        // break the JSON.
                        raf.setLength(0)
                        val jsonString = Gson().toJson(profiles)
                        val byteArray = jsonString.toByteArray(Charsets.UTF_8)
                        raf.write(byteArray)
                    }
                }
            }
        }
    }
}

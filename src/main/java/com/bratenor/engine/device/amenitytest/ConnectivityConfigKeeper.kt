/*
 * Stores a ConnectivityConfigState as JSON in the app's private files directory and reads it back,
 * returning DEFAULT when the file is absent or unparsable. The Mutex serializes getState and
 * saveState within this process. The file-channel locks, shared for reading and exclusive for
 * writing, also coordinate with other processes using the same file.
 */
package com.bratenor.engine.device.amenitytest

import android.content.Context
import com.google.gson.Gson
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.io.RandomAccessFile

object ConnectivityConfigKeeper {

    private val connectivityConfigMutex = Mutex()

    private const val FILE_NAME = "connectivity_config.wefi"

    suspend fun getState(context: Context): ConnectivityConfigState {
        connectivityConfigMutex.withLock {
            val file = File(context.filesDir, FILE_NAME)

            if (!file.exists()) {
                return ConnectivityConfigState.DEFAULT
            }

            val raf = RandomAccessFile(file, "r")

            raf.use {
                // Shared lock over the whole file while reading
                raf.channel.lock(0, Long.MAX_VALUE, true).use {
                    // Reads the whole file at once into a buffer sized from its current length.
                    val buffer = ByteArray(raf.length().toInt())
                    raf.readFully(buffer)
                    val text = String(buffer)
                    // Malformed JSON throws, and an empty file makes Gson return null so the !!
                    // throws; both cases fall back to DEFAULT.
                    return try {
                        Gson().fromJson(text, ConnectivityConfigState::class.java)!!
                    } catch (e: Throwable) {
                        ConnectivityConfigState.DEFAULT
                    }
                }
            }
        }
    }

    suspend fun saveState(context: Context, state: ConnectivityConfigState) {
        connectivityConfigMutex.withLock {
            val file = File(context.filesDir, FILE_NAME)

            val raf = RandomAccessFile(file, "rw")

            raf.use {
                raf.channel.lock().use {
                    // Truncating first stops a shorter new JSON from leaving bytes of the old one
                    // after it.
                    raf.setLength(0)
                    val jsonText = Gson().toJson(state)
                    raf.write(jsonText.toByteArray())
                }
            }
        }
    }
}

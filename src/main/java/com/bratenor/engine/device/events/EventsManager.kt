/*
 * Keeps a JSON file of events in the app's files directory as a queue of events whose send failed.
 * addEvent sends an event through EventsSender at once; a failure appends it to the file, while a
 * success calls sync, which reads the list, empties the file and resends each entry. Any entry
 * that fails is appended again. eventsFileMutex guards each single read or write, and
 * eventsUpdateMutex spans a whole load, change and save.
 */
package com.bratenor.engine.device.events

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object EventsManager {

    /**
     * Held only around one read or one write of the file, together with the OS file lock. It is
     * released between loadEvents and saveEventList, so it alone cannot keep two updates from
     * overwriting each other.
     */
    private val eventsFileMutex = Mutex()

    /** Held across each load, change and save of the list, so two updates cannot overwrite each other. */
    private val eventsUpdateMutex = Mutex()

    /**
     * Parses the whole file as a JSON list of Event. A missing file, an empty file (which Gson
     * reads as null) or any read or parse error all give an empty list, so callers never see an
     * exception.
     */
    suspend private fun loadEvents(context: Context): List<Event> = eventsFileMutex.withLock {
        val file = File(context.filesDir, FILE_NAME)
        if (!file.exists()) {
            return emptyList()
        }

        FileInputStream(file).channel.use { channel ->
            var lock: FileLock?
            try {
                // tryLock returns null when another process holds an overlapping lock, and throws
                // when this process already does; in either case the read goes ahead without the
                // lock.
                lock = channel.tryLock(0, Long.MAX_VALUE, true) // shared lock
            } catch (e: OverlappingFileLockException) {
                lock = null // proceed without lock
            }

            try {
                val buffer = ByteBuffer.allocate(channel.size().toInt())
                channel.read(buffer)
                // Only the bytes actually read, up to the buffer's position, form the string.
                val json = String(buffer.array(), 0, buffer.position())
                val list = Gson().fromJson<List<Event>>(json, object : TypeToken<List<Event>>() {}.type) ?: emptyList()
                return list
            } catch (e: Throwable) {
                // unreadable or corrupt file yields no events
                return emptyList()
            } finally {
                lock?.release()
            }
        }
    }

    /**
     * Works like loadEvents, but after parsing it rewrites the file as an empty JSON array, so the
     * events it returns leave the queue. If the parse or the rewrite throws, the caller gets an
     * empty list and the file may keep its entries.
     */
    suspend private fun loadEventsWithVanish(context: Context): List<Event> = eventsFileMutex.withLock {
        val file = File(context.filesDir, FILE_NAME)
        if (!file.exists()) {
            return emptyList()
        }

        FileInputStream(file).channel.use { channel ->
            var lock: FileLock?
            try {
                lock = channel.tryLock(0, Long.MAX_VALUE, true) // shared lock
            } catch (e: OverlappingFileLockException) {
                lock = null // proceed without lock
            }

            try {
                val buffer = ByteBuffer.allocate(channel.size().toInt())
                channel.read(buffer)
                val json = String(buffer.array(), 0, buffer.position())
                val list = Gson().fromJson<List<Event>>(json, object : TypeToken<List<Event>>() {}.type) ?: emptyList()
                // released first: the rewrite's lock would overlap it and throw in this process
                lock?.release()
                RandomAccessFile(file, "rw").channel.use { exclusiveChan ->
                    val ex = exclusiveChan.lock(0, Long.MAX_VALUE, true)
                    try {
                        // Truncating first leaves no old bytes past the end of a shorter new text.
                        exclusiveChan.truncate(0)
                        val json = Gson().toJson(emptyList<Event>())
                        exclusiveChan.write(ByteBuffer.wrap(json.toByteArray()))
                        exclusiveChan.force(true)
                    } finally {
                        ex.close()
                    }
                }
                return list
            } catch (e: Throwable) {
                // any read or rewrite failure yields no events
                return emptyList()
            } finally {
                lock?.release()
            }
        }
    }

    private fun removeEvent(context: Context, event: Event) {
        CoroutineScope(Dispatchers.IO).launch {
            eventsUpdateMutex.withLock {
                val events = loadEvents(context).toMutableList()
                Log.d("WeFiEvents", "Removing: $event");
                // Every entry with an equal timestamp is removed, so two stored events sharing one
                // timestamp both go.
                events.removeIf { it.timestamp == event.timestamp }
                saveEventList(context, events)
            }
        }
    }

    /**
     * Replaces the file's contents with the given list, creating the file if it is missing.
     * force(true) pushes data and metadata to storage before the lock closes.
     */
    suspend private fun saveEventList(context: Context, events: List<Event>) = eventsFileMutex.withLock {
        RandomAccessFile(File(context.filesDir, FILE_NAME), "rw").channel.use { exclusiveChan ->
            val ex = exclusiveChan.lock(0, Long.MAX_VALUE, true)
            try {
                exclusiveChan.truncate(0)
                val json = Gson().toJson(events)
                exclusiveChan.write(ByteBuffer.wrap(json.toByteArray()))
                exclusiveChan.force(true)
            } finally {
                ex.close()
            }
        }
    }

    fun addEvent(context: Context, event: Event) {
        CoroutineScope(Dispatchers.IO).launch {
            Log.d("WeFiEvents", "Adding: $event");
            EventsSender.instance.sendEvent(context, event, object : EventsSender.EventsSenderResult {
                override fun onSuccess() {
                    sync(context)
                }

                override fun onFailure(failure: Throwable) {
                    CoroutineScope(Dispatchers.IO).launch {
                        eventsUpdateMutex.withLock {
                            val events = loadEvents(context).toMutableList()
                            events.add(event)
                            saveEventList(context, events)
                        }
                    }
                }
            })
        }
    }

    fun sync(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            // Loading and emptying run under the update mutex. An append that runs in parallel
            // either lands before the read and is sent, or lands after the clear and stays queued.
            val events = eventsUpdateMutex.withLock { loadEventsWithVanish(context) }
            Log.d("WeFiEvents", "events count: ${events.size}")
            // Each event has already left the file, so one that fails would be lost unless its
            // onFailure appends it again.
            for (event in events) {
                Log.d("WeFiEvents", "Reading: $event");
                EventsSender.instance.sendEvent(context, event, object : EventsSender.EventsSenderResult {
                    override fun onSuccess() {
                    }

                    // Each failed event is appended again, under the update mutex.
                    override fun onFailure(failure: Throwable) {
                        Log.d("WeFiEvents", "Fail to send: $event");
                        CoroutineScope(Dispatchers.IO).launch {
                            eventsUpdateMutex.withLock {
                                val events = loadEvents(context).toMutableList()
                                events.add(event)
                                saveEventList(context, events)
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Every read and write here builds its path from this name inside context.filesDir.
     */
    private const val FILE_NAME = "events.wefi"
}

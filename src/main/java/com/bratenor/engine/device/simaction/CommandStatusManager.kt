/*
 * Keeps a JSON list of completed command ids in the app's files directory until their status has
 * been sent. addCompletedCommand and removeEvent run on IO coroutines and hold eventsUpdateMutex
 * across load, change and save. loadEvents and saveEventList each hold eventsFileMutex plus a file
 * lock for one read or write. After an add, sync hands every stored id to CommandStatusSender, and
 * each success callback launches removeEvent.
 */
package com.bratenor.engine.device.simaction

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bratenor.engine.device.commands.CommandStatusSender
import java.io.File
import java.io.FileInputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.OverlappingFileLockException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal object CommandStatusManager {
    private const val FILE_NAME = "command_status.wefi"
    /**
     * Guards one read or write of the file. kotlinx Mutex is not reentrant, so whole update
     * sequences use the separate eventsUpdateMutex instead.
     */
    private val eventsFileMutex = Mutex()
    /**
     * Serializes each load-modify-save sequence within this process.
     */
    private val eventsUpdateMutex = Mutex()

    internal suspend fun loadEvents(context: Context): List<CommandStatus> {
        return eventsFileMutex.withLock {
            val file = File(context.filesDir, FILE_NAME)
            if (!file.exists()) {
                emptyList()
            } else {
                FileInputStream(file).channel.use { channel ->
                    val lock = try {
                        channel.tryLock(0, Long.MAX_VALUE, true)
                    } catch (_: OverlappingFileLockException) {
                        null
                    }

                    try {
                        val fileData = ByteBuffer.allocate(channel.size().toInt())
                        channel.read(fileData)
                        val json = String(fileData.array(), 0, fileData.position(), Charsets.UTF_8)
                        val type = object : TypeToken<List<CommandStatus>>() {}.type
                        // Gson returns null for blank content, so a zero-byte file reads as an
                        // empty list.
                        Gson().fromJson(json, type) ?: emptyList()
                    } catch (_: Throwable) {
                        // Unreadable or corrupt file is treated as having no events
                        emptyList()
                    } finally {
                        lock?.release()
                    }
                }
            }
        }
    }

    internal fun removeEvent(context: Context, event: CommandStatus) {
        CoroutineScope(Dispatchers.IO).launch {
            eventsUpdateMutex.withLock {
                val events = loadEvents(context).toMutableList()
                Log.d("CommandStatusManager", "Removing: $event")
                // Drops every entry with that id, so [a, b, a] minus a leaves [b].
                events.removeIf { it.commandId == event.commandId }
                saveEventList(context, events)
            }
        }
    }

    internal suspend fun saveEventList(context: Context, events: List<CommandStatus>) {
        eventsFileMutex.withLock {
            val file = File(context.filesDir, FILE_NAME)
            RandomAccessFile(file, "rw").channel.use { channel ->
                channel.lock(0, Long.MAX_VALUE, true).use {
                    // Without truncation, writing 20 bytes over a 40-byte file would leave the old
                    // tail and break the JSON.
                    channel.truncate(0) // Очищаем файл перед записью
                    val json = Gson().toJson(events)
                    channel.write(ByteBuffer.wrap(json.toByteArray(Charsets.UTF_8)))
                    // Pushes content and metadata to storage before the lock is released.
                    channel.force(true)
                }
            }
        }
    }

    fun addCompletedCommand(context: Context, commandId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            Log.d("CommandStatusManager", "Adding: $commandId")
            eventsUpdateMutex.withLock {
                val events = loadEvents(context).toMutableList()
                // Appends without checking for duplicates, so the same id can be stored twice.
                events.add(CommandStatus(commandId))
                saveEventList(context, events)
            }
            sync(context)
        }
    }

    suspend fun sync(context: Context) {
        // Works on a snapshot, and removals happen later in separate coroutines. An id whose
        // success callback never fires stays stored for a later sync.
        val events = loadEvents(context)
        events.forEach { event ->
            Log.d("CommandStatusManager", "Reading: $event")
            val commandStatusSender = CommandStatusSender()
            commandStatusSender.sendStatus(context, event.commandId, object : CommandStatusSender.CommandSendSuccess {
                override fun success() {
                    removeEvent(context, event)
                }
            })
        }
    }
}

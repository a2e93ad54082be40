package app.cache

import android.util.Log
import androidx.work.RunnableScheduler
import app.core.TaggedHolder2
import app.dispatch2.DispatchedTask
import app.factory.CallbackBinder
import app.zennovia.ZennoviaListener
import logging.AppLog
import com.bratenor.sdk.client.IZennoViaClientObserver
import com.bratenor.sdk.common.SpeedTestData
import com.bratenor.sdk.common.ZennoViaCacheDownloadResult
import com.bratenor.sdk.common.ZennoViaInternetStatus
import com.bratenor.sdk.common.ZennoViaOperationModeResponse
import com.bratenor.sdk.common.ZennoViaResults
import com.bratenor.sdk.common.WeFiBasicState
import com.bratenor.sdk.common.WeFiRequests
import com.bumptech.glide.disklrucache.DiskLruCache
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator
import com.bratenor.sdk.common.WeFiOpnRealmInfo
import com.bratenor.sdk.common.ZennoViaNetworkInfo
import com.bratenor.sdk.common.ZennoViaSearchResponse
import commonutil.WriteLock
import operation.OperationCallback
import startup.StartCallback
import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import java.util.HashMap
import java.util.LinkedHashMap

class DiskCacheWrapper : DiskCache,
    IZennoViaClientObserver {
    companion object {
        private const val TAG = "DiskLruCacheWrapper"
    }

    @JvmField
    var cnc = 0L

    @JvmField
    var keyHelper: Any? = null

    @JvmField
    var directory: Any? = null

    @JvmField
    var keyLocker: Any? = null

    @JvmField
    var cache: Any? = null

    /** The nearby Wi-Fi screen's listener: told when the SDK is up and given the search results. */
    @JvmField
    var callback: ZennoviaListener? = null

    /** The SDK version of the last operation-mode reply (the start screen shows it). */
    val name: Any? get() = directory

    val value: Any? get() = directory

    /**
     * Returns the value put in the disk cache for the given key, or null if there is
     * no such value.
     *
     * @param key Key to retrieve
     * @return The resulting file or `null` if no such value exists
     */
    override fun get(key: Key): File? {
        val cnc: String? = (keyHelper as SafeKeyGenerator).getSafeKey(key)
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "Get: Obtained: " + cnc + " for for Key: " + key)
        }
        var result: File? = null
        try {
            // It is possible that the there will be a put in between these two gets. If so that shouldn't be a problem
            // because we will always put the same value.
            val snapshot: DiskLruCache.Value? = openCache().get(cnc)
            if (snapshot != null) {
                // Only the first file of the snapshot's array is returned.
                result = snapshot.getFile(0)
            }
        } catch (e: IOException) {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Unable to get from disk cache", e)
            }
        }
        return result
    }

    /**
     * Synchronized so that concurrent first calls open the cache only once; later calls return the
     * same instance.
     */
    @Synchronized
    @Throws(IOException::class)
    fun openCache(): DiskLruCache {
        if ((cache as DiskLruCache?) == null) {
            // One version of the app's cache and one file per entry; cnc is the size limit.
            cache = DiskLruCache.open(directory as File?, 1, 1, cnc)
        }
        return cache as DiskLruCache
    }

    // The token of a started work only serves as its key here (the WorkManager that the app is
    // built with, 2.7, has no StartStopToken class).
    fun cancelDelayed(token: Any) {
        // Only the map removal is done under keyLocker; removeCallbacks runs after the lock is
        // released.
        synchronized(keyLocker!!) {
            (cache as LinkedHashMap<Any?, Any?>).remove(token) as Runnable?
        }?.let {
            (keyHelper as RunnableScheduler).cancel(it)
        }
    }

    /**
     * The runnable is stored under its token before posting, so cancelDelayed can find it and
     * remove it from the handler.
     */
    fun scheduleDelayed(token: Any) {
        val cleanUp: Runnable = DispatchedTask(4, this, token)
        synchronized(keyLocker!!) {
            (cache as LinkedHashMap<Any?, Any?>).put(token, cleanUp)
        }
        (keyHelper as RunnableScheduler).scheduleWithDelay(cnc, cleanUp)
    }

    /**
     * Adds the value to the disk cache for the given key if the key is not already present.
     *
     * @param key   Key to store
     * @param value Value to store
     */
    override fun put(key: Key, value: DiskCache.Writer) {
        val cmd: String? = (keyHelper as SafeKeyGenerator).getSafeKey(key)
        val locker = keyLocker as TaggedHolder2
        // Take the per-key lock entry, reusing a pooled one when none is held for this key.
        val entry: WriteLock = synchronized(locker) {
            @Suppress("UNCHECKED_CAST")
            val locks = locker.first as HashMap<String?, WriteLock?>
            var lockEntry: WriteLock? = locks.get(cmd)
            if (lockEntry == null) {
                val pool = locker.second as CallbackBinder
                // The pool deque has its own monitor, separate from locker, so polling a reused
                // entry is guarded even though it sits inside the locker block.
                synchronized(pool.items) {
                    lockEntry = pool.items.poll() as WriteLock?
                }
                if (lockEntry == null) {
                    lockEntry = WriteLock()
                }
                locks.put(cmd, lockEntry)
            }
            lockEntry!!.interestedThreads++
            lockEntry!!
        }
        // The per-key lock is taken after leaving the locker monitor, so a put waiting on one key
        // does not stop lookups for other keys.
        entry.lock.lock()
        // The finally below releases the key entry on every path, including the early return and
        // any rethrown error.
        try {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Put: Obtained: " + cmd + " for for Key: " + key)
            }
            try {
                // We assume we only need to put once, so if data was successfully retrieved from cache, do nothing.
                val journal: DiskLruCache = openCache()
                // Only the first put for a key writes; later puts return here.
                if (journal.get(cmd) != null) {
                    return
                }
                // A null editor means another edit of this key is open; it is raised as
                // IllegalStateException, which the IOException catch below does not catch.
                val editor: DiskLruCache.Editor = journal.edit(cmd)
                    ?: throw IllegalStateException("Had two simultaneous puts for: $cmd")
                var written = false
                try {
                    val file: File = editor.getFile(0)
                    // If the writer (the data's encoder) returns false, written stays false and
                    // the editor is aborted below.
                    if (value.write(file)) {
                        editor.commit()
                        written = true
                    }
                } catch (e: Throwable) {
                    // Abort only if not yet committed; an IOException from abort is dropped so the
                    // original throwable is the one rethrown.
                    if (!written) {
                        try {
                            editor.abort()
                        } catch (ignored: IOException) {
                        }
                    }
                    throw e
                }
                if (!written) {
                    try {
                        editor.abort()
                    } catch (ignored: IOException) {
                    }
                }
            } catch (e: IOException) {
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, "Unable to put to disk cache", e)
                }
            }
        } finally {
            (keyLocker as TaggedHolder2).releaseLock(cmd)
        }
    }

    override fun delete(key: Key) {
        val safeKey: String? = (keyHelper as SafeKeyGenerator).getSafeKey(key)
        try {
            openCache().remove(safeKey)
        } catch (e: IOException) {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Unable to delete from disk cache", e)
            }
        }
    }

    /** Deletes the whole cache; the next use opens it again. */
    @Synchronized
    override fun clear() {
        try {
            openCache().delete()
        } catch (e: IOException) {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Unable to clear disk cache or disk cache cleared externally", e)
            }
        } finally {
            cache = null
        }
    }

    override fun OnRealmListUpdate(list: List<WeFiOpnRealmInfo>) {
        AppLog.debug()
    }

    override fun onAutomaticWiFiOnOffChanged(enabled: Boolean) {
        AppLog.debug()
    }

    override fun onAutomaticWiFiOnSuspendMinutesChanged(minutes: Int) {
        AppLog.debug()
    }

    override fun onZennoViaCountResponse(numNetworks: Int, moreAvailable: Boolean) {
        AppLog.debug()
    }

    override fun onZennoViaSearchResponse(foundNetworks: List<ZennoViaSearchResponse>, moreAvailable: Boolean) {
        foundNetworks.toString()
        AppLog.debug()
        (keyHelper as ZennoviaListener?)?.onResults(foundNetworks)
        callback?.onResults(foundNetworks)
    }

    override fun onPrioritizeNetworksResponse(prioritizedNetworks: List<ZennoViaNetworkInfo>) {
        prioritizedNetworks.size
        AppLog.debug()
    }

    /**
     * Speed test callbacks take no action.
     */
    override fun onSpeedTestResults(results: SpeedTestData) {
    }

    override fun onSpeedTestPingResult(result: SpeedTestData) {
    }

    override fun onSpeedTestDownloadResult(result: SpeedTestData) {
    }

    override fun onSpeedTestUploadResult(result: SpeedTestData) {
    }

    override fun onInternetTestResults(result: ZennoViaInternetStatus) {
        AppLog.debug()
    }

    override fun onInitReply(
        zennoViaResults: ZennoViaResults,
        weFiBasicState: WeFiBasicState?, // null when the engine refused the init
        broadcastSignalVersion: String?
    ) {
        zennoViaResults.name
        weFiBasicState.toString()
        AppLog.debug()
        if (zennoViaResults != ZennoViaResults.OK) {
            AppLog.error(zennoViaResults) // the refusal's reason goes to the app's log
        }
        (keyHelper as ZennoviaListener?)?.let {
            // The start callback and onStart run only when a listener is set and the result is OK.
            if (zennoViaResults == ZennoViaResults.OK) {
                (cache as StartCallback?)?.invoke()
                it.onStart()
            }
        }
        if (zennoViaResults == ZennoViaResults.OK) {
            callback?.onStart()
        }
    }

    override fun onGetOperationModeResponse(response: ZennoViaOperationModeResponse) {
        // cnc and directory are set before the callback runs, so the callback sees the values from
        // this response.
        this.cnc = response.cnc
        AppLog.debug()
        this.directory = response.currentSoftwareVersion
        AppLog.debug()
        Log.i("MyAccount", "Wefi cnc = " + this.cnc + ", version = " + (this.directory as String?))
        (keyLocker as OperationCallback?)?.invoke()
    }

    override fun OnRequestError(
        requests: WeFiRequests,
        status: ZennoViaResults
    ) {
        AppLog.debug()
    }

    override fun onUnregister() {
        AppLog.debug()
    }

    override fun onServiceDisconnected() {
        AppLog.debug()
    }

    override fun onCacheUpdateComplete(result: ZennoViaCacheDownloadResult) {
        AppLog.debug()
    }

    override fun onApproveAnyOpenNetworkChanged(enabled: Boolean) {
        AppLog.debug()
    }
}

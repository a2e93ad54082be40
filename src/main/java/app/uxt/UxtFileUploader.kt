/*
 * Scans an upload folder for measurement files, queues the ones that pass name, size and age
 * checks, and uploads them one at a time through WfBehaveMeta.UploadFile. uploadAllFiles, also
 * reached through StartLongOperation, rebuilds the queue with checkUploadFiles and starts the
 * first upload with uploadNextFile. Each result arrives in BehaviorFileUploadStatus_OnComplete,
 * which takes the finished file off the queue and calls uploadNextFile again until the queue
 * drains. The queue, the connectivity flags and the deletion counters are shared state, guarded by
 * synchronized(this) on the uploader. Files found too large or too old during a scan are deleted
 * and reported to the behavior manager as deleted measurements.
 */
package app.uxt

import android.util.Log
import com.bratenor.behave.BehaviorFileUploadStatusItf
import com.bratenor.behave.BehaviorMgrItf
import com.bratenor.behave.debug.WfDebugInfoItf
import com.bratenor.behave.debug.WfDebugInfoMgr
import com.bratenor.behave.meta.WfBehaveMeta
import com.bratenor.behave.notif.TUxtDeleteReason
import com.bratenor.behave.notif.UxtMeasurementsDeleted
import com.bratenor.file.DirEntryElement
import com.bratenor.file.FileGlobals
import com.bratenor.file.FileMgrItf
import com.bratenor.file.ReadFileItf
import com.bratenor.file.TDirEntryFilter
import com.bratenor.file.WfBinFileWriter
import com.bratenor.lang.thrd.WfAsyncItf
import com.bratenor.logger.WfLog
import com.bratenor.time.TimeGlobals
import com.bratenor.time.WfTimerObserverItf
import com.bratenor.util.infra.WeFiUtil
import com.bratenor.util.lang.lang.WfStringUtils
import com.bratenor.util.lang.xcpt.WfException
import java.io.IOException
import java.util.Collections
import welbefen.database.enums.UxtProcessedStatus

/**
 * Acts as the upload status callback, a timer observer and an async long operation; each of these
 * entry points ends in uploadAllFiles or uploadNextFile.
 */
class UxtFileUploader(
    private val uploadDir: String,
    private var fileNamePrefix: String,
    private var fileNameSuffix: String?,
    private val config: UxtConfigBase,
    private val behaviorMgr: BehaviorMgrItf,
    private val uploaderListener: UxtUploadListener,
    private val urlBuilder: UrlBuilder) : BehaviorFileUploadStatusItf, WfTimerObserverItf, WfAsyncItf {

    companion object {
        const val TAG = "WfUtxFileUploader"
        private const val UXT = "UXT"

        @JvmStatic
        fun closeFileResources(itf: FileMgrItf, fileMgrOpened: Boolean, file: WfBinFileWriter?, fileOpened: Boolean, filePath: String?, success: Boolean) {
            if (fileOpened) {
                try {
                    file!!.Close()
                } catch (e: IOException) {
                }
            }
            if (fileMgrOpened) {
                if (!success) {
                    try {
                        itf.DeleteFile(filePath)
                    } catch (e: IOException) {
                    }
                }
                itf.Close()
            }
        }

        @JvmStatic
        fun deleteFile(itf: FileMgrItf, filePath: String?) {
            try {
                itf.DeleteFile(filePath)
                UxtStorageRoom.markStatus(filePath, UxtProcessedStatus.FILEDELETED)

                Log.d(TAG, "DeleteFile filename: $filePath   ${WeFiUtil.getStackTraceStr(5, 0)}")

            } catch (e: IOException) {
                WfLog.Warn(UXT, "Failed to delete file $filePath: $e")
                Log.d(TAG, "DeleteFile filename: $filePath error: ${e.message}")
            }
        }

        /**
         * Returns an opened manager, or null if either creating it or opening it fails. The caller
         * owns the result and must Close it.
         */
        private fun openFileMgr(): FileMgrItf? {
            return try {
                val itf = FileGlobals.GetFactory().CreateFileMgr()
                try {
                    itf.Open()
                    itf
                } catch (e: IOException) {
                    WfLog.Warn(UXT, "Open file mgr exception: ${e.message}")
                    Log.d(TAG, "OpenFileMgr exception: ${e.message}")
                    null
                }
            } catch (e: Exception) {
                Log.d(TAG, "OpenFileMgr exception: ${e.message}")
                null
            }

        }
    }

    /**
     * The files waiting for upload, in upload order. It starts empty; nearly every access asserts
     * it is non-null, so it must not be set to null.
     */
    var uploadQueue: ArrayList<UxtFileInfo>? = ArrayList()

    // Name of the file being uploaded; set in uploadNextFile and read when the upload completes.
    private var uploadFileName: String? = null

    /**
     * Debug sink that collects text lines and copies of uploaded files.
     */
    private val debugInfo: WfDebugInfoItf = WfDebugInfoMgr.GetInstance()

    /**
     * Read under the lock in uploadNextFile: Wi-Fi always allows an upload, while cell allows one
     * only when config.useCell is set.
     */
    var cellConnected: Boolean = false

    var wifiConnected: Boolean = false

    /**
     * Reset at the start of each successful folder scan, incremented by isFileSizeExceeded, and
     * read by notifyDeletedMeasurements.
     */
    var fileSizeExceededCount: Int = 0

    /**
     * Reset together with fileSizeExceededCount, incremented by isFileAged, and reported with the
     * reason UDR_FILE_AGED.
     */
    var agedFileCount: Int = 0

    /**
     * Zero means no upload is scheduled. scheduleNextUpload sets it only while it is zero, so an
     * existing schedule stays until something resets it to zero.
     */
    var nextUploadTimeMillis: Long = 0

    /**
     * Picks a random offset inside one configured interval. For example, an interval of 60 minutes
     * gives intervalMilli = 3,600,000; a random offset of 1,200,000 puts the next upload 20
     * minutes after the current local time.
     */
    fun scheduleNextUpload() {
        if (nextUploadTimeMillis == 0L) {
            val config : UxtConfig = config as UxtConfig
            val intervalMin = config.interval
            val intervalMilli : Long = (intervalMin * 60 * 1000).toLong()
            val randomTimeWithinInterval = TimeGlobals.GetFactory().GetRandomTimeWithinMilli(intervalMilli)
            val localTime = TimeGlobals.GetFactory().LocalTime()

            nextUploadTimeMillis = localTime + randomTimeWithinInterval

            val msg = "Next hourly file upload scheduled to " +
                    TimeGlobals.GetFactory().TimeString(nextUploadTimeMillis) +
                    " (intervalMilli=" +
                    intervalMilli +
                    ", randomTimeWithinInterval=" +
                    randomTimeWithinInterval +
                    ", localTime=" +
                    TimeGlobals.GetFactory().TimeString(localTime) +
                    "["+ localTime + "])"

            Log.e(TAG, msg)
            WfLog.Debug(UXT, msg)
        }
    }

    /**
     * Runs three gates in order: UXT enabled, upload host set, and an empty queue. A non-empty
     * queue means an earlier pass is still uploading, so this call is ignored and no second upload
     * chain starts. After the gates, the queue is rebuilt under the lock and the first upload
     * starts outside it.
     */
    fun uploadAllFiles() {
        Log.d(TAG, "UploadAllFiles")
        val config = config as UxtConfig
        if (!config.enabled) {
            debugInfo.AddDebugInfoLine("UXT disabled: upload of all files skipped.")
            Log.e(TAG, "UXT disabled: upload of all files skipped.")
            WfLog.Debug(UXT, "UXT disabled: upload of all files skipped.")
        } else {
            val uploadUrl = config.host
            if (uploadUrl == null) {
                val msg = "UXT cannot upload file: Upload URL not set yet"
                debugInfo.AddDebugInfoLine(msg)
                Log.e(TAG, msg)
                WfLog.Debug(UXT, msg)
            } else {
                // The size is read under the lock so that it does not race with a completion
                // callback that is removing entries.
                val uploadQueueCount = synchronized(this) {uploadQueue!!.size}

                if (uploadQueueCount > 0) {
                    val msg = "UploadAllFiles called while uploading. Ignored."
                    debugInfo.AddDebugInfoLine(msg)
                    WfLog.Debug(UXT, msg)

                    Log.d(TAG, "Upload still in progress. Files waiting: ${uploadQueue?.size}")
                    Log.d(TAG,"=========================================")
                    uploadQueue?.forEach{
                            file -> Log.d(TAG,"File: ${file.fileName}")}
                    Log.d(TAG,"=========================================")
                } else {
                    Log.d(TAG, "CheckForUploadFiles ${WeFiUtil.getStackTraceStr(5, 0)}")
                    // The whole scan holds the lock, so other synchronized queue changes wait
                    // until the rebuilt, sorted queue is complete.
                    synchronized(this) {
                        val itf = openFileMgr()

                        Log.d(TAG, "CheckForUploadFiles fileMgr == null ${itf == null}")
                        if (itf != null) {
                            checkUploadFiles(itf)
                            itf.Close()
                        }
                    }
                    // If openFileMgr failed, the queue is still empty here, and uploadNextFile
                    // starts no upload.
                    uploadNextFile()
                }
            }
        }
    }

    /**
     * On success the file is optionally copied to config.externalPath, copied to debug storage,
     * optionally announced to the listener, deleted locally and dequeued. On failure the file is
     * only dequeued and stays on disk, so the next scan can queue it again unless by then it is
     * too old or too large. Either way, the method then continues the chain or clears the queue.
     */
    override fun BehaviorFileUploadStatus_OnComplete(resultMessage: String) {
        // The name is snapshotted once so the whole callback works with the same file even if
        // uploadNextFile runs again meanwhile.
        val fileToUpload = uploadFileName
        // The upload provider reports this exact text when the post went through.
        val finalResult = resultMessage == "HttpClient.UploadFile success"
        if (finalResult) {
            Log.d(TAG, "BehaviorFileUploadStatus_OnComplete success - message = $resultMessage uploadFileName = $fileToUpload  queueSize = ${uploadQueue!!.size}")
            Log.d(TAG, "BehaviorFileUploadStatus_OnComplete success called from ${WeFiUtil.getStackTraceStr()}")

            WfLog.Debug(UXT, "File upload succeeded: $fileToUpload")
            Log.d(TAG, "File upload succeeded: $fileToUpload")

            val config = config as UxtConfig
            val path = config.externalPath
            // The copy happens only when a non-empty external path is configured. If the file
            // manager cannot be opened, the copy is silently skipped; a copy IOException is logged
            // and does not stop the local delete below.
            if (path != null && path.isNotEmpty()) {
                val src = buildFullPath(fileToUpload)
                val dst = path + "/" + fileToUpload
                val itf = openFileMgr()
                try {
                    itf?.CopyFile(src, dst)
                } catch (e: IOException) {
                    WfLog.Err(UXT, "Failed to copy UXT file. src=$src, dst=$dst, error: ${e.toString()}")
                }
                itf?.Close()
            }
            // Copy the uploaded file to the debug storage
            val fullPath = buildFullPath(fileToUpload)
            debugInfo.CopyFile(fullPath)
            // The listener hears about sent files only when config.uxtNotifFileSent is set.
            if (config.uxtNotifFileSent) {
                uploaderListener.UxtUploader_OnUxtFileUploaded(fileToUpload)
            }
            // Empty block: acts only as a memory barrier
            synchronized(this) {}
            // A null name becomes "", so the queue removal below compares against "" instead of
            // null.
            val uploadedFileName = fileToUpload ?: ""

            Log.d(TAG, "DeleteUploadedFile")
        // Deleting the file and removing its queue entry share one lock, so no other synchronized
        // queue access runs between the two steps.
        synchronized(this) {
                val fullPath = buildFullPath(uploadedFileName)
                val itf = openFileMgr()
                if (itf != null) {
                    deleteFile(itf, fullPath)
                    itf.Close()
                } else {
                    WfLog.Warn(UXT, "File mgr open failure, can't remove $fullPath")
                    Log.d(TAG, "file delete failed")
                }


                removeFileFromQueue(uploadedFileName)
        }
        } else {
            Log.e(TAG, "BehaviorFileUploadStatus_OnComplete fail - message = $resultMessage uploadFileName = $fileToUpload  queueSize = ${uploadQueue!!.size}")
            Log.e(TAG, "BehaviorFileUploadStatus_OnComplete fail called from ${WeFiUtil.getStackTraceStr()}")

            WfLog.Warn(UXT, "File upload failed: $fileToUpload, err msg=$resultMessage")
            Log.e(TAG, "File upload failed: $fileToUpload message: $resultMessage")

            // On failure the file is not deleted; it only leaves the queue so the chain can move
            // on to the next file.
            removeFileFromQueue(fileToUpload)
        }

        // The branch below uploads the next file only when the queue is not empty.
        val queueEmpty = uploadQueue!!.isEmpty()
        Log.d(TAG, "MoreFilesToUpload mUploadQueue!!.isEmpty(): $queueEmpty")
        // The decision uses the emptiness read under the lock; queueEmpty, read above without it,
        // is only logged.
        val queueEmptyUnderLock = synchronized(this) {
            Log.d(TAG, "MoreFilesToUpload: ${!uploadQueue!!.isEmpty()} count: ${uploadQueue!!.size}")
            uploadQueue!!.isEmpty()
        }

        if (!queueEmptyUnderLock ) {
            Log.d(TAG, "BehaviorFileUploadStatus_OnComplete more files to upload")
            uploadNextFile()
        } else {
            Log.d(TAG, "BehaviorFileUploadStatus_OnComplete no more files to upload")
            Log.d("WfUtxFileUploaderEND", "==============================================================================================================================")
            WfLog.Debug(
                UXT,
                "All UXT files successfully uploaded"
            )
            clearUploadQueue()
        }
    }

    /**
     * Takes the head of the queue without removing it. The entry leaves the queue only in
     * BehaviorFileUploadStatus_OnComplete, so the queue stays non-empty while an upload is in
     * flight, which is what uploadAllFiles checks to detect a running pass. If the current
     * connection is not allowed, the whole queue is dropped; the files stay on disk for the next
     * scan.
     */
    fun uploadNextFile() {
        Log.d("WfUxtFileUploader", "UploadNextFile() ${WeFiUtil.getStackTraceStr(2)}")

        val connectionAllowed = synchronized(this) {
            // Example: with wifiConnected false, cellConnected true and useCell false, the upload
            // is not allowed and the queue is cleared.
            wifiConnected || ((config as UxtConfig).useCell && cellConnected)
        }
        if (!connectionAllowed) {
            WfLog.Debug(
                UXT, "Uploading over current connection not allowed,useCell=" + (config as UxtConfig).useCell + ",cellConnected=" + cellConnected
            )
            clearUploadQueue()
            return
        }

        val fileToUpload = synchronized(this) {if (uploadQueue!!.isEmpty()) WfStringUtils.NullString() else uploadQueue!![0].fileName}
        // Recorded so that the completion callback knows which file finished.
        uploadFileName = fileToUpload
        if (fileToUpload != null) {

            val uploanFileFullPath = buildFullPath(fileToUpload)

            val config = config as UxtConfig
            var uploadUrl = config.host
            val uploadHost = config.path
            // The configured host, path and port are built into the URL before every upload.
            uploadUrl = urlBuilder.ReplaceHostAndBuildUrlBySecurity(uploadUrl, uploadHost, config.port)
            WfLog.Debug(UXT, "Upload: file=$uploanFileFullPath, url=$uploadUrl")

            Log.d(TAG, "DoUpload - start filename: $uploanFileFullPath  url: $uploadUrl")

            // The upload reports back through BehaviorFileUploadStatus_OnComplete on this object,
            // which calls uploadNextFile again; that loop is the upload chain.
            WfBehaveMeta.UploadFile(uploanFileFullPath, uploadUrl, this)
            Log.d(TAG, "UploadFile callback: $uploanFileFullPath")
        }
    }


    /**
     * Runs a full scan-and-upload pass and returns 0 whatever the outcome.
     */
    override fun StartLongOperation(): Int {
        uploadAllFiles()
        return 0
    }

    /**
     * Only the prefix is checked, case-sensitively; the suffix appears only in the log text. Size
     * is checked before age, and age is skipped when the size is exceeded, so each deleted file
     * counts toward exactly one counter. For example, a file that is both oversized and old counts
     * only in fileSizeExceededCount.
     */
    private fun checkUploadFile(itf: FileMgrItf, file: String) {
        val validName = file.startsWith(fileNamePrefix, false)
        if (!validName) {
            WfLog.Debug(UXT, "Bad upload file name $file: should start with \"$fileNamePrefix\" and end with \"$fileNameSuffix\"")
        }
        if (validName) {
            val fullPath = buildFullPath(file)
            val fileSizeExceeded = isFileSizeExceeded(itf, fullPath)
            val fileIsAged = !fileSizeExceeded && isFileAged(itf, fullPath)
            Log.d(TAG, "CheckForUploadFile fullPath: $fullPath  fileSizeExceeded: $fileSizeExceeded " +
                                    "fileIsAged: $fileIsAged")
            if (fileSizeExceeded || fileIsAged) {
                // Files that are too large or too old are deleted instead of being uploaded
                deleteFile(itf, fullPath)
                // deleteFile records the status keyed by the full path; this line records it again
                // keyed by the bare file name.
                UxtStorageRoom.markStatus(file, UxtProcessedStatus.FILEDELETED)
            } else {
                addFileToUploadQueue(file)
            }
        } else {
            val msg = "CheckForUploadFile - not uploading file" +
                    " - file name doesn't match a valid name for upload," +
                    " file name=" + file
            debugInfo.AddDebugInfoLine(msg)
            WfLog.Debug(UXT, msg)

            Log.d(TAG, "CheckForUploadFile - not uploading file - file name doesn't match a valid name for upload, file name=$file")
        }
    }

    /**
     * Clears the queue, enumerates the folder, checks each file and sorts the result. If
     * enumeration fails, the counters keep their previous values, no notification is sent and the
     * queue stays empty.
     */
    private fun checkUploadFiles(itf: FileMgrItf) {
        synchronized (this) {
            clearUploadQueue()

            val dirEntries = enumerateFiles(itf)

            Log.d(TAG, "CheckForUploadFiles dirEntries is null: ${dirEntries == null}")

            if (dirEntries != null) {
                fileSizeExceededCount = 0
                agedFileCount = 0
                val count = dirEntries.size
                Log.d(TAG, "CheckForUploadFiles dirEntries size: ${dirEntries.size}")

                if (count > 0) {
                    for (i in 0 until count) {
                        val entry = dirEntries.get(i)
                        // Entries are cast to DirEntryElement and used by bare name; buildFullPath
                        // joins the name to uploadDir later.
                        val path: String = (entry as DirEntryElement).GetName()
                        checkUploadFile(itf, path)
                    }
                    // Uses String.compareTo, so upload order is by UTF-16 code units. For example,
                    // "A_10" sorts before "A_9".
                    val comparator = Comparator<UxtFileInfo> { first, second -> first.fileName.compareTo(second.fileName) }
                    Collections.sort(uploadQueue, comparator)
                }
                notifyDeletedMeasurements()
            }
        }
    }

    private fun clearUploadQueue() {
        Log.d(TAG,"ClearUploadQueue")
        synchronized(this) {
            uploadQueue!!.clear()
        }
    }

    /**
     * Returns null on IOException so that checkUploadFiles skips the rest of the pass.
     */
    private fun enumerateFiles(itf: FileMgrItf): ArrayList<*>? {
        Log.d(TAG, "Enumerating files in UXT folder: $uploadDir")
        try {
            WfLog.Debug(UXT, "Enumerating files in UXT folder")
            return itf.EnumFolderContents(uploadDir, TDirEntryFilter.FILES_ONLY)
        } catch (ex: IOException) {
            WfLog.Warn(UXT, "Exception during file enumeration: ${ex.message}")
            return null
        }
    }

    /**
     * Shifts the UTC modification time by the local-minus-GMT offset, then compares
     * UxtHelpers.intervalsSinceEpoch numbers, using a length argument of 60, for that time and for
     * the current local time. A file whose time cannot be read is never treated as aged.
     */
    private fun isFileAged(itf: FileMgrItf, fullPath: String?): Boolean {
        var createdUtcMillis : Long
        try {
            val gmtModificationTimeMilli = itf.GetLastModificationTimeInMillisSince1970UTC(fullPath)

            val gmtDiffMilli = TimeGlobals.GetFactory().LocalTime() - TimeGlobals.GetFactory().GmtTime()

            createdUtcMillis = gmtModificationTimeMilli + gmtDiffMilli

        }
        catch(ex: IOException) {
            WfLog.Warn(UXT, "Get file modification time exception: ${ex.message}")
            createdUtcMillis = 0
        }

        // A read failure leaves the time at zero, which counts as unknown, so the file is kept for
        // upload.
        if (createdUtcMillis == 0L) {
            return false
        }

        val filesCreationTimeHours = UxtHelpers.intervalsSinceEpoch(createdUtcMillis, 60.toLong())
        val nowHours = UxtHelpers.intervalsSinceEpoch(TimeGlobals.GetFactory().LocalTime(), 60.toLong())
        val ageHours = nowHours- filesCreationTimeHours

        val config = config as UxtConfig
        // The comparison is strict. With maxAgeHours 24, an age of 24 keeps the file and 25
        // deletes it.
        val isFileAged = (ageHours > config.maxAgeHours)

        WfLog.Debug(UXT,fullPath + " ," + "aged=" + isFileAged + ". " +
            "created=" + TimeGlobals.GetFactory().TimeString(createdUtcMillis) +
            ",age=" + ageHours +
            ",max=" + config.maxAgeHours +
            ",fileCreationHours=" + filesCreationTimeHours +
            ",nowHours=" + nowHours)

        if (isFileAged) {
            agedFileCount++
            val msg = "FileIsAged - not uploading file and delete it," +
                    " file name=" + fullPath + " is aged. created=" + TimeGlobals.GetFactory().TimeString(createdUtcMillis) +
                    ",age=" + ageHours + ",max=" + config.maxAgeHours
            debugInfo.AddDebugInfoLine(msg)
            WfLog.Debug(UXT, msg)
        }

        return isFileAged
    }

    /**
     * A maxSizeBytes of -1 turns the check off. Any read failure yields a size of 0, so the file
     * is kept. The reader is closed in its own try, so it is closed even when Open or GetSize
     * threw after the allocation. With a maximum of 1000, a size of 1000 is kept and 1001 is
     * deleted.
     */
    private fun isFileSizeExceeded(itf: FileMgrItf, fullPath: String?): Boolean {
        val maxFileSize = (config as UxtConfig).maxSizeBytes
        if (maxFileSize == -1) {
            return false
        }
        var reader: ReadFileItf? = null
        val fileSize = try {
            reader = itf.AllocateReadFile()
            reader.Open(fullPath)
            reader.GetSize()
        } catch (ex: Exception) {
            WfLog.Warn(UXT, "read file exception: ${ex.message}")
            0
        }

        try {
            if (reader != null) {
                reader.Close()
            }
        } catch (ex: Exception) {
            WfLog.Warn(UXT, "close file exception: ${ex.message}")
        }
        val sizeExceeded = fileSize > maxFileSize
        if (sizeExceeded) {
            var msg = "FileSizeExceeded - not uploading file and delete it," +
                    " file name=" + fullPath + ": size " + fileSize +
                    " exceeds max "+ maxFileSize
            debugInfo.AddDebugInfoLine(msg)
            WfLog.Warn(UXT, msg)
            fileSizeExceededCount++
        }
        return sizeExceeded
    }

    /**
     * Adds no separator between uploadDir and fileName; callers pass bare file names.
     */
    private fun buildFullPath(fileName: String?): String {
        return uploadDir + fileName
    }

    /**
     * Sends at most one notification per reason, carrying the count from the latest scan; a reason
     * with a zero count sends nothing.
     */
    private fun notifyDeletedMeasurements() {
        if (fileSizeExceededCount > 0) {
            behaviorMgr.Notify(
                UxtMeasurementsDeleted(
                    TimeGlobals.GetFactory().LocalTime(), TUxtDeleteReason.UDR_FILE_SIZE_EXCEEDED, fileSizeExceededCount))
        }
        if (agedFileCount > 0) {
            behaviorMgr.Notify(
                UxtMeasurementsDeleted(
                    TimeGlobals.GetFactory().LocalTime(), TUxtDeleteReason.UDR_FILE_AGED, agedFileCount))
        }
    }

    /**
     * Writes the current interval number, computed with config.interval as the interval length, as
     * a 64-bit value under uploadDir. Any Throwable is caught and logged, and closeFileResources
     * removes the partial file when writing did not finish.
     */
    private fun persistUploadHour() {
        val uploadHour = UxtHelpers.intervalsSinceEpoch(TimeGlobals.GetFactory().LocalTime(), (config as UxtConfig).interval.toLong())
        val itf = FileGlobals.GetFactory().CreateFileMgr()
        val filePath = buildFullPath("data/file_upload_hour.bin")
        var fileMgrOpened = false
        var file: WfBinFileWriter? = null
        var fileOpened = false
        var success = false
        try {
            itf.Open()
            fileMgrOpened = true
            itf.MkParentDir(filePath)
            file = WfBinFileWriter.Create(itf)
            file.Replace(filePath)
            // fileOpened becomes true only after Replace returns, so a failing Replace does not
            // lead closeFileResources to Close the writer.
            fileOpened = true
            file.WriteInt64(uploadHour)
            success = true
        } catch (e: Throwable) {
            WfLog.Err(UXT, "Persisting file upload hour failed: ${e.toString()}")
        } finally {
            closeFileResources(itf, fileMgrOpened, file, fileOpened, filePath, success)
        }
    }

    /**
     * Resumes only files already in the queue; it does not rescan the folder.
     */
    override fun timer_OnTime(context: Any) {
        WfLog.Debug(UXT,"The upload retry timer fired.")
        Log.d(TAG,"The upload retry timer fired.")
        uploadNextFile()
    }

    /**
     * Removes the first entry whose name matches and records REMOVEFROMUPLOADQUEUE for it. If no
     * entry matches, the queue is unchanged. The initial size is read outside the lock and is only
     * logged.
     */
    private fun removeFileFromQueue(filename: String?) {
        val sizeBefore = uploadQueue?.size ?:0

        synchronized(this) {
            if (!uploadQueue!!.isEmpty()) {
                try {
                    val size = uploadQueue!!.size
                    for (index in 0 until size) {
                        val queuedFile = uploadQueue!![index]
                        val fileName = queuedFile.fileName
                        if (fileName == filename) {
                            uploadQueue!!.removeAt(index)

                            if (filename != null) {
                                UxtStorageRoom.markStatus(filename, UxtProcessedStatus.REMOVEFROMUPLOADQUEUE)
                            }

                            // The loop bound was fixed before removeAt shifted the indices, so
                            // continuing after a removal would read past the end of the list.
                            break
                        }
                    }
                } catch (e: Exception) {
                    WfLog.Err(UXT,"Cant remove file from upload queue: file= " + filename + ", err=" + e.message)
                }
            }
        }

        Log.d(TAG, "RemoveFileFromUploadQueue fileName: $filename " +
                "size: before: ${sizeBefore} after: ${uploadQueue?.size ?:0}")
    }

    /**
     * Parses the name into a UxtFileInfo. A name that is already queued is skipped, so each name
     * appears at most once, and the ADDTOUPLOADQUEUE status is recorded only for a real addition.
     * If parsing throws, the error is logged and the file stays on disk without being queued.
     */
    private fun addFileToUploadQueue(fileName: String) {
        val sizeBefore = uploadQueue?.size ?:0

        synchronized(this) {
            try {
                val queuedFile = UxtFileInfo.parse(fileName)
                val files = uploadQueue
                var fileInQueue: UxtFileInfo ?= null
                if (files != null) {
                    for(file in files) {
                        if (file.fileName == queuedFile.fileName) {
                            fileInQueue = file
                            break
                        }
                    }
                }
                if (fileInQueue == null) {
                    uploadQueue!!.add(queuedFile)

                    UxtStorageRoom.markStatus(fileName, UxtProcessedStatus.ADDTOUPLOADQUEUE)
                }
            } catch (e: WfException) {
                WfLog.Err(UXT,"Cant add file to upload queue: file= " + fileName + ", err=" + e.message)
            } catch (e: Exception) {
                WfLog.Err(UXT,"Cant add file to upload queue: file= " + fileName + ", err=" + e.message)
            }
        }

        Log.d(TAG, "AddFileToUploadQueue fileName: $fileName " +
                "size: before: ${sizeBefore} after: ${uploadQueue?.size ?:0}")
    }

}

/*
 * Runs one of many fixed actions chosen by an integer code, where each action casts the shared
 * context object to the type it needs. ActionDispatcher acts as a no-argument function, so an
 * instance can be stored and invoked later with its context and code already bound. Most codes
 * hand the context to a single call and return its result. A few carry their own logic: an HTTP/2
 * ping, flushing stored network identifiers to a client, discovering classpath roots by parsing
 * jar files, and cancelling scheduled jobs before updating the work database.
 */
package app.dispatch

import androidx.activity.ComponentActivity
import androidx.lifecycle.d0_2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.o_2

import android.app.job.JobScheduler
import android.content.pm.ResolveInfo
import android.os.Build

import buffering.Buffers

import com.braze.enums.CardKey
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.requests.m_2
import com.braze.requests.n_2
import com.braze.storage.e0_2
import com.braze.storage.t_2
import com.braze.ui.BrazeWebViewClient
import com.braze.ui.actions.UriAction
import com.braze.ui.contentcards.ContentCardsFragment
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.bratenor.sdk.client.ZennoViaClient

import filesystem.FilePath
import filesystem.ZipArchiveFileSystem

import http2.Http2Session

import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections

import kotlinx.serialization.descriptors.SerialDescriptor

import navigation.NavigationUtils

import okhttp3.internal.http2.ErrorCode

import org.json.JSONArray

import paths.PathUtils

import presentation.core.NavAction

import app.webview.LifelineRenewViewModel

import serialdescriptors.DescriptorBuilderAction
import serialdescriptors.DescriptorKinds
import serialdescriptors.GeneratedSerialDescriptor

import serializers.DescriptorUtils
import serializers.UnitObjectSerializer

import app.start.StartViewModel

import systemjob.JobSchedulers
import systemjob.SystemJobScheduling

import app.zennovia.ZennoviaManager

import workspec.WorkSpecDaoImpl

import zipfs.ClasspathFileSystem
import zipfs.EocdRecord
import zipfs.ZipEntry
import zipfs.ZipFiles

/**
 * Both fields are fixed at construction and exposed as plain fields through JvmField, so one
 * instance always runs the same branch with the same context on every invoke.
 */
class ActionDispatcher(@JvmField val context: Any?, @JvmField val type: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Codes 0 to 28 each pick their own branch, and any other value, negative ones included,
        // reaches the final branch. A context of the wrong type only fails when invoke runs, as a
        // ClassCastException from the cast in that branch.
        return when (type) {
            0 -> com.braze.requests.h_2.a(context as n_2)
            1 -> {
                val descriptor = context as GeneratedSerialDescriptor
                // The descriptor is passed together with its own typeParameterDescriptors, so the
                // computation sees both from the same object.
                DescriptorUtils.computeFor(descriptor, descriptor.typeParameterDescriptors)
            }
            2 -> com.braze.requests.framework.b_2.a(context as com.braze.requests.framework.h_2)
            3 -> com.braze.requests.framework.e_2.a(context as com.braze.requests.framework.g_2)
            4 -> com.braze.requests.framework.f_2.b(context as com.braze.models.response.a)
            5 -> com.braze.requests.framework.queue.d_2.a(context as m_2)
            // Builds a descriptor named "kotlin.Unit" of object kind with an empty array of
            // element descriptors, and passes the serializer with the constant 2 to the builder
            // action.
            6 -> com.bumptech.glide.d_2.f(
                "kotlin.Unit",
                DescriptorKinds.objectKind,
                arrayOfNulls<SerialDescriptor>(0),
                DescriptorBuilderAction(context as UnitObjectSerializer, 2)
            )
            7 -> com.braze.requests.util.b_2.a(context as com.braze.requests.util.b_2)
            8 -> e0_2.a(context as e0_2)
            // The first argument is always Boolean.TRUE; only the card key comes from the context.
            9 -> com.braze.storage.p_2.a(java.lang.Boolean.TRUE, context as CardKey)
            10 -> t_2.a(context as Map.Entry<*, *>)
            11 -> com.braze.triggers.actions.f_2.a(context as com.braze.triggers.actions.f_2)
            12 -> {
                // Returns Unit explicitly, so callers get a non-null result even though navigate's
                // own result is dropped.
                NavigationUtils.navigate((context as LifelineRenewViewModel).navigationProcessor, NavAction.RENEW_TO_MAIN)
                Unit
            }
            13 -> com.braze.triggers.managers.a.a(context as Array<File>)
            14 -> com.braze.triggers.managers.f_2.a(context as com.braze.triggers.actions.g_2)
            15 -> com.braze.triggers.managers.f_2.e(context as com.braze.triggers.actions.h_2)
            16 -> com.braze.triggers.utils.c_2.b(context as JSONArray)
            17 -> UriAction.d(context as ResolveInfo)
            18 -> {
                val startViewModel = context as StartViewModel
                // The config name is cast to a nullable String and converted with toString before
                // update receives it.
                startViewModel.wefiClientName.update((startViewModel.wefiClient.config.name as String?).toString())
                Unit
            }
            19 -> {
                val session = context as Http2Session
                try {
                    // When writing the ping throws an IOException, the session is closed with
                    // PROTOCOL_ERROR for both error codes and the exception as the cause. The
                    // failure does not propagate out of invoke.
                    session.writer.ping(2, 0, false)
                } catch (e: IOException) {
                    val code = ErrorCode.PROTOCOL_ERROR
                    session.close(code, code, e)
                }
                Unit
            }
            20 -> {
                val zennoviaManager = context as ZennoviaManager
                val client: ZennoViaClient = zennoviaManager.wefiClient
                logging.AppLog.debug(arrayOfNulls<Any>(0))
                logging.AppLog.debug()
                // Each stored value is sent only when it is non-null and is cleared right after,
                // so a value is forwarded once. The SSID and BSSID are handled independently of
                // each other.
                val ssid = zennoviaManager.lastSsid
                if (ssid != null) {
                    client.setTag(ssid)
                    zennoviaManager.lastSsid = null
                }
                val bssid = zennoviaManager.lastBssid
                if (bssid != null) {
                    client.setUserMDM(bssid)
                    zennoviaManager.lastBssid = null
                }
                Unit
            }
            21 -> {
                val resourceFileSystem = context as ClasspathFileSystem
                val classLoader = resourceFileSystem.classLoader
                val dir = resourceFileSystem.systemFileSystem
                // The empty resource name yields one URL for each root the class loader knows.
                // Only URLs with the file protocol become directory roots, each paired with the
                // system file system.
                val urlsOfClassesDirectories = classLoader.getResources("")
                val iterable = Collections.list(urlsOfClassesDirectories)
                val fileRoots = ArrayList<Pair<Any, FilePath>>()
                for (url in iterable) {
                    val classesDirectoryExtension =
                        if (url.protocol != "file") null else Pair(dir, PathUtils.toPath(File(url.toURI())))
                    if (classesDirectoryExtension != null) {
                        fileRoots.add(classesDirectoryExtension)
                    }
                }
                // Each jar containing a manifest contributes a URL such as
                // jar:file:/x/lib.jar!/META-INF/MANIFEST.MF. Only URLs that start with jar:file:
                // and contain a "!" are opened as archives.
                val manifestUrls = Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))
                val jarRoots = ArrayList<Pair<Any, FilePath>>()
                for (url in manifestUrls) {
                    val urlString = url.toString()
                    var jarRoot: Pair<Any, FilePath>? = null
                    if (urlString.startsWith("jar:file:")) {
                        val separatorIndex = urlString.lastIndexOf("!")
                        if (separatorIndex != -1) {
                            // Strip the "jar:" prefix and everything from the "!" separator.
                            val zipPath = PathUtils.toPath(File(URI.create(urlString.substring(4, separatorIndex))))
                            // The read-only handle must be closed on both paths below: in the
                            // catch block on failure, and after the index is built on success.
                            val fileHandle = dir.openReadOnly(zipPath)
                            val zipFileSystem = try {
                                // 22 bytes is the size of an end of central directory record with
                                // an empty comment, so a file smaller than that is rejected. For a
                                // 1000-byte file the scan starts at offset 978.
                                var scanOffset = fileHandle.size() - 22
                                if (scanOffset < 0L) {
                                    throw IOException("not a zip: size=" + fileHandle.size())
                                }
                                // The comment length is a 16-bit field, so the scan goes back at
                                // most 65536 bytes or to the start of the file. For a 100000-byte
                                // file it covers offsets 99978 down to 34442.
                                val stopOffset = Math.max(scanOffset - 65536L, 0L)
                                var record: EocdRecord
                                var commentByteCount: Int
                                // Scan backwards for the end of central directory record.
                                while (true) {
                                    // Every candidate offset gets a fresh buffered source, closed
                                    // in the finally block, and only a matching signature ends the
                                    // loop.
                                    val source = Buffers.buffer(fileHandle.source(scanOffset))
                                    try {
                                        if (source.readIntLe() == 101010256) {
                                            val diskNumber = source.readShortLe().toInt() and 0xffff
                                            val diskWithCentralDir = source.readShortLe().toInt() and 0xffff
                                            val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                            // The entry count on this disk must equal the total
                                            // entry count, and both disk numbers must be zero;
                                            // otherwise the archive is rejected as spanned.
                                            if (entryCount != (source.readShortLe().toInt() and 0xffff).toLong() ||
                                                diskNumber != 0 || diskWithCentralDir != 0
                                            ) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            // Skips the 4-byte central directory size, which is
                                            // not needed here.
                                            source.skip(4L)
                                            // The mask reads the offset as an unsigned 32-bit
                                            // value, so offsets above 2 GiB do not become
                                            // negative.
                                            val centralDirectoryOffset = source.readIntLe().toLong() and 0xffffffffL
                                            commentByteCount = source.readShortLe().toInt() and 0xffff
                                            record = EocdRecord(entryCount, centralDirectoryOffset, commentByteCount)
                                            // The comment is read and discarded; its length is
                                            // still kept in the record.
                                            source.readUtf8(commentByteCount.toLong())
                                            break
                                        }
                                    } finally {
                                        source.close()
                                    }
                                    // Steps back one byte at a time, so a trailing comment of n
                                    // bytes takes n extra iterations before the signature is
                                    // reached.
                                    scanOffset--
                                    if (scanOffset < stopOffset) {
                                        throw IOException("not a zip: end of central directory signature not found")
                                    }
                                }
                                // A zip64 locator, if present, sits just before the end of central directory record.
                                val zip64LocatorOffset = scanOffset - 20
                                // The 20-byte zip64 locator is only checked when there is room for
                                // it before the end record; otherwise the 32-bit values are kept.
                                if (zip64LocatorOffset > 0L) {
                                    Buffers.buffer(fileHandle.source(zip64LocatorOffset)).use { locator ->
                                        if (locator.readIntLe() == 117853008) {
                                            val diskWithZip64Eocd = locator.readIntLe()
                                            val zip64EocdOffset = locator.readLongLe()
                                            // The total disk count must be 1 and the zip64 end
                                            // record must be on disk 0.
                                            if (locator.readIntLe() != 1 || diskWithZip64Eocd != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            Buffers.buffer(fileHandle.source(zip64EocdOffset)).use { zip64Eocd ->
                                                val signature = zip64Eocd.readIntLe()
                                                if (signature != 101075792) {
                                                    throw IOException(
                                                        "bad zip: expected " + ZipFiles.toHexString(101075792) +
                                                            " but was " + ZipFiles.toHexString(signature)
                                                    )
                                                }
                                                // Skips the 8-byte record size and the two 2-byte
                                                // version fields.
                                                zip64Eocd.skip(12L)
                                                val diskNumber = zip64Eocd.readIntLe()
                                                val diskWithCentralDir = zip64Eocd.readIntLe()
                                                val entryCount = zip64Eocd.readLongLe()
                                                if (entryCount != zip64Eocd.readLongLe() || diskNumber != 0 || diskWithCentralDir != 0) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                // Skips the 8-byte central directory size.
                                                zip64Eocd.skip(8L)
                                                val centralDirectoryOffset = zip64Eocd.readLongLe()
                                                // Replaces the 32-bit count and offset with their
                                                // 64-bit forms, keeping the comment length from the
                                                // first record.
                                                record = EocdRecord(entryCount, centralDirectoryOffset, commentByteCount)
                                            }
                                        }
                                    }
                                }
                                val entries = ArrayList<ZipEntry>()
                                Buffers.buffer(fileHandle.source(record.centralDirectoryOffset)).use { centralDirectory ->
                                    val entryCount = record.entryCount
                                    // Reads exactly entryCount entries one after another from the
                                    // central directory offset.
                                    for (index in 0L until entryCount) {
                                        val entry = ZipFiles.readCentralDirectoryEntry(centralDirectory)
                                        // An entry whose local header offset is not before the
                                        // central directory fails the whole archive.
                                        if (entry.offset >= record.centralDirectoryOffset) {
                                            throw IOException("bad zip: local file header offset >= central directory offset")
                                        }
                                        // Entries rejected by keepPath are still read, so the
                                        // stream stays aligned for the next entry; they are simply
                                        // left out of the index.
                                        if (PathUtils.keepPath(entry.canonicalPath)) {
                                            entries.add(entry)
                                        }
                                    }
                                }
                                ZipArchiveFileSystem(zipPath, dir, ZipFiles.buildIndex(entries))
                            } catch (e: Throwable) {
                                try {
                                    fileHandle.close()
                                } catch (closeError: Throwable) {
                                    e.addSuppressed(closeError)
                                }
                                throw e
                            }
                            // After a successful build, close errors are swallowed, so the built
                            // zip file system is still returned.
                            try {
                                fileHandle.close()
                            } catch (ignored: Throwable) {
                            }
                            // A jar contributes a single root: its zip file system paired with
                            // ClasspathFileSystem.ROOT.
                            jarRoot = Pair(zipFileSystem, ClasspathFileSystem.ROOT)
                        }
                    }
                    if (jarRoot != null) {
                        jarRoots.add(jarRoot)
                    }
                }
                // Directory roots come first, then jar roots, each list kept in the class loader's
                // order.
                fileRoots + jarRoots
            }
            22 -> {
                val componentActivity = context as ComponentActivity
                componentActivity.reportFullyDrawn()
                // This branch returns null, unlike the branches that return Unit.
                null
            }
            23 -> androidx.lifecycle.Q_2.e(context as d0_2)
            24 -> {
                androidx.work.impl.utils.d_2.a(context as androidx.work.impl.l_2)
                Unit
            }
            25 -> {
                val workManager = context as o_2
                val workDatabase: WorkDatabase = workManager.c
                val appContext = workManager.a_4
                // On UPSIDE_DOWN_CAKE and later, JobSchedulers.forContext(appContext).cancelAll()
                // runs first; on every version the pending jobs are then also cancelled one by one
                // by id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    JobSchedulers.forContext(appContext).cancelAll()
                }
                val jobScheduler = appContext.getSystemService("jobscheduler") as JobScheduler
                val allPendingJobs = SystemJobScheduling.getPendingJobs(appContext, jobScheduler)
                // A null or empty pending list skips the cancel loop.
                if (allPendingJobs != null && !allPendingJobs.isEmpty()) {
                    for (jobInfo in allPendingJobs) {
                        SystemJobScheduling.cancelJob(jobScheduler, jobInfo.id)
                    }
                }
                val workSpecDao: WorkSpecDaoImpl = workDatabase.u()
                val database = workSpecDao.database
                database.b()
                val statement = workSpecDao.statement
                // The acquired statement is handed back through statement.d in the outer finally
                // block, even when a call in between throws.
                val acquired = statement.a()
                try {
                    database.c()
                    // The inner finally runs database.j() whether acquired.a() or database.n()
                    // throws, and this happens before the statement is released.
                    try {
                        acquired.a()
                        database.n()
                    } finally {
                        database.j()
                    }
                } finally {
                    statement.d(acquired)
                }
                // Runs only after the statement work and both finally blocks have completed
                // without an exception.
                androidx.work.impl.i.b(workManager.b, workDatabase, workManager.e)
                Unit
            }
            26 -> BrazeWebViewClient.f(context as BrazeWebViewClient)
            27 -> ContentCardsFragment.k(context as ContentCardsUpdatedEvent)
            28 -> BrazeInAppMessageManager.Z(context as Int?)
            else -> DefaultInAppMessageViewWrapper.b(context as DefaultInAppMessageViewWrapper)
        }
    }
}

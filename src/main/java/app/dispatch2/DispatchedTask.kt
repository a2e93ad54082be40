/*
 * Runs one small job on whichever thread executes it: kind selects a branch, and target and
 * argument are cast to the types that branch needs, so a mismatched pair fails with
 * ClassCastException only when run is called. Most branches cast both values and forward them to a
 * single callback or helper. A few hold real logic: turning a barcode scan into an activity result
 * and image file, mapping nearby network responses into display rows, swapping providers under a
 * lock, and wrapping calls so that failures or cleanup are handled. The private field helper
 * serves only the scan branch.
 */
package app.dispatch2

import android.app.Activity
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.YuvImage
import android.os.StrictMode
import android.util.DisplayMetrics
import android.util.Log
import android.view.ViewGroup
import androidx.room.t_2
import androidx.core.content.res.ResourcesCompat
import androidx.work.impl.Processor
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.utils.CancelWorkRunnable
import app.cache.DiskCacheWrapper
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.q
import com.google.firebase.inject.Provider
import com.google.zxing.ResultMetadataType
import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.sdk.controller.v_2
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.RawImageData
import com.journeyapps.barcodescanner.SourceData
import com.tapjoy.TJCorePlacement
import com.tapjoy.TJCurrency
import com.tapjoy.TJError
import com.tapjoy.TJGetCurrencyBalanceListener
import com.tapjoy.TJOfferwallDiscoverRequestListener
import com.tapjoy.TJOfferwallDiscoverView
import com.tapjoy.TJPlacement
import com.tapjoy.TJSetUserIDListener
import com.tapjoy.TJTaskHandler
import com.tapjoy.TapjoyPluginAPI
import com.tapjoy.c0_2
import com.tapjoy.internal.d1_2
import com.tapjoy.internal.f2_2
import com.tapjoy.internal.s1
import com.bratenor.cpb.BackService
import com.bratenor.sdk.common.ZennoViaApCategories
import com.bratenor.sdk.common.ZennoViaSearchResponse
import com.bratenor.sdk.common.ZennoViaVenue
import com.bratenor.types.dtct.TServiceDetectorResult
import logging.Logger
import app.platform.NearbyWifiViewModel
import app.platform.WifiNetworkInfo
import presentation.App
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import kotlin.math.atan2

/**
 * Holds only its three constructor values, so each run repeats the same branch with the same
 * inputs; kinds 0 to 28 have branches and any other value takes the final one.
 */
class DispatchedTask(val kind: Int, val target: Any?, val argument: Any?): Runnable {
    override fun run() {
        when (kind) {

            // The non-null cast makes a null typeface throw before the callback is reached.
            0 -> {
                (target as ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
            }
            // needsReschedule is false, so the system does not retry the job; null parameters are
            // passed as they are.
            1 -> {
                val jobService: JobService = target as JobService
                val workNotFinishedYet = argument as JobParameters?
                jobService.jobFinished(workNotFinishedYet, false)
            }
            2 -> {
                // Both values may be null, and they go unchanged to the static helper.
                var ads = target as LevelPlayNativeAd?
                LevelPlayNativeAd.e(ads, argument as IronSourceError?)
            }
            3 -> {
                // The scanner's barcode callback (zxing-android-embedded's CaptureManager$1) hands
                // a result to its capture manager; the manager's and the frame's state are private
                // there, so they are read by reflection.
                val me = target!!
                val result = argument as BarcodeResult
                val state = me.field("this$0") as CaptureManager
                val activity = state.field("activity") as Activity
                var barcodeImagePath: String? = null
                // Only when the manager asks for an image is the frame saved; otherwise
                // barcodeImagePath stays null and no image-path extra is added.
                if (state.field("returnBarcodeImagePath") as Boolean) {
                    val source = result.field("sourceData") as SourceData
                    val sourceData = source.field("data") as RawImageData
                    val rotation = source.field("rotation") as Int
                    val width = sourceData.width
                    val height = sourceData.height
                    var imageFrame = YuvImage(
                        sourceData.data,
                        source.imageFormat,
                        width,
                        height,
                        null
                    )
                    val bitmapBuffer = ByteArrayOutputStream()
                    // BitmapFactory decodes compressed images, not raw YUV, so the whole frame is
                    // first JPEG-encoded at quality 90.
                    imageFrame.compressToJpeg(Rect(0, 0, width, height), 90, bitmapBuffer)
                    val rawByteArray = bitmapBuffer.toByteArray()
                    val options = BitmapFactory.Options()
                    // inSampleSize 2 halves each side: a 1920 by 1080 frame decodes to 960 by 540,
                    // a quarter of the pixels.
                    options.inSampleSize = 2
                    var barcodeImage =
                        BitmapFactory.decodeByteArray(rawByteArray, 0, rawByteArray.size, options)
                    // Rotation by the frame's angle happens after decoding; at 90 degrees the 960
                    // by 540 bitmap becomes 540 by 960.
                    if (rotation != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(rotation.toFloat())
                        barcodeImage =
                            Bitmap.createBitmap(barcodeImage,0,0,barcodeImage.width,barcodeImage.height,matrix,false)
                    }
                    // The bitmap goes to a new temp file in the activity's cache directory at
                    // quality 100; an IOException is only logged, which leaves the path null so
                    // the extra is skipped.
                    try {
                        val barcodeImageFile =
                            File.createTempFile("barcodeimage", ".jpg", activity.cacheDir)
                        val outPut = FileOutputStream(barcodeImageFile)
                        barcodeImage.compress(Bitmap.CompressFormat.JPEG, 100, outPut)
                        outPut.close()
                        barcodeImagePath = barcodeImageFile.absolutePath
                    } catch (e: IOException) {
                        Log.w("j","Unable to create temporary file and store bitmap! $e")
                    }
                }
                // Extras use the names a caller reads back from the scan result; the decoded text
                // and format are always set.
                val intent = Intent("com.google.zxing.client.android.SCAN")
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
                intent.putExtra("SCAN_RESULT",result.result.text)
                val scanResult = result.result
                intent.putExtra("SCAN_RESULT_FORMAT",scanResult.barcodeFormat.toString())
                val rawBytes = scanResult.rawBytes
                // Raw bytes are added only when they are present and non-empty.
                if (rawBytes != null && rawBytes.isNotEmpty()) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes)
                }
                val metadata = scanResult.resultMetadata
                if (metadata != null) {
                    // Each metadata value is added only when it is present; orientation is
                    // narrowed from Number to Int.
                    if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                        intent.putExtra(
                            "SCAN_RESULT_UPC_EAN_EXTENSION",
                            metadata[ResultMetadataType.UPC_EAN_EXTENSION]!!.toString()
                        )
                    }
                    val orientation = metadata[ResultMetadataType.ORIENTATION] as Number?
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.toInt())
                    }
                    val errorCorrectionLevel = metadata[ResultMetadataType.ERROR_CORRECTION_LEVEL] as String?
                    if (errorCorrectionLevel != null) {
                        intent.putExtra(
                            "SCAN_RESULT_ERROR_CORRECTION_LEVEL",
                            errorCorrectionLevel
                        )
                    }
                    val byteSegments: Iterable<ByteArray>? =
                        metadata[ResultMetadataType.BYTE_SEGMENTS] as Iterable<ByteArray>?
                    if (byteSegments != null) {
                        // Segments become numbered extras from 0 in iteration order: two segments
                        // give SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                        var i = 0
                        for (byteSegment in byteSegments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_$i", byteSegment)
                            i++
                        }
                    }
                }
                if (barcodeImagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", barcodeImagePath)
                }
                // The result must be set before the activity finishes, so it comes ahead of the
                // reflective closeAndFinish call on the manager.
                activity.setResult(Activity.RESULT_OK, intent)
                CaptureManager::class.java.getDeclaredMethod("closeAndFinish").apply { isAccessible = true }.invoke(state)
            }
            4 -> {
                // A work that ran past its time limit is stopped by its launcher. WorkManager 2.7
                // stops a work by its spec's id and takes no stop reason.
                val holder = target as DiskCacheWrapper
                val work = argument as String
                (holder.directory as WorkManagerImpl).stopWork(work)
            }
            5 -> {
                val controllers = target as List<ConstraintController<Any?>>
                val state = argument as T0.e_2
                // Each controller, in list order, gets the same value read from the argument; an
                // empty list does nothing.
                for (controller in controllers) {
                    controller.onConstraintChanged(state.e)
                }
            }
            // Branches 6 to 14 only cast and forward. Every argument may be null and goes on
            // unchanged; 6 to 9, 11 and 12 need a non-null target or the cast throws.
            6 -> {
                val me = target as TJCorePlacement
                val placement = argument as TJPlacement?
                me.b(placement)
            }
            7 -> {
                val tp = target as TJCorePlacement
                tp.a(argument as Intent?)
            }
            8 -> {
                val tjGetCurrencyBalanceListener = target as TJCurrency
                val getCurrencyBalanceListener = argument as TJGetCurrencyBalanceListener?
                tjGetCurrencyBalanceListener.a(getCurrencyBalanceListener)
            }

            9 -> {
                (target as TJOfferwallDiscoverView).a(argument as String?)
            }
            10 -> {
                val activity = target as Activity?
                val metrics = argument as DisplayMetrics?
                TapjoyPluginAPI.a(activity, metrics)
            }
            11 -> {
                val me = target as c0_2
                val error = argument as TJError?
                me.a(error)
            }
            12 -> {
                val me = target as c0_2
                val task = argument as TJTaskHandler<*>?
                me.a(task)
            }
            13 -> {
                val watchListener = target as f2_2?
                val offerWallDiscoverRequestListener = argument as TJOfferwallDiscoverRequestListener?
                d1_2.a(watchListener, offerWallDiscoverRequestListener)
            }
            14 -> {
                val userId = target as String?
                val setUserIDListener = argument as TJSetUserIDListener?
                s1.a(userId, setUserIDListener)
            }
            15 -> {
                val scanListViewModel = target as NearbyWifiViewModel
                val backendNetworks = argument as List<ZennoViaSearchResponse>
                // Loading is hidden before mapping starts, so it stays cleared even if a later
                // step throws.
                scanListViewModel.hideLoading()
                val nearbyWifis: List<WifiNetworkInfo> = backendNetworks.map { item ->
                    if (item.getVenue() == null) {
                        App.segmentClient
                        Logger.log("${item.getSSID()}/${item.getBSSIDs()} item.venue is null")
                    }

                    // A missing venue is logged, then replaced by a default ZennoViaVenue, so lat
                    // and lon take that object's defaults.
                    val venue: ZennoViaVenue = item.getVenue() ?: ZennoViaVenue()
                    val lat = venue.getLatitude()
                    val lon = venue.getLongitude()

                    // A missing category becomes NONE.
                    val category = item.getCategory() ?: ZennoViaApCategories.NONE
                    // The address reads the raw venue, not the defaulted one, so a missing venue
                    // yields an empty address.
                    val addressVenue = item.getVenue()
                    var addressBuilder = java.lang.StringBuilder()
                    // Zip and street both non-empty give the zip, a comma and the street; a zip
                    // alone gives just the zip; with no zip the address stays empty even if a
                    // street exists.
                    if (!addressVenue?.getZipCode().isNullOrEmpty()) {
                        if (!addressVenue?.getStreet().isNullOrEmpty()) {
                            addressBuilder.append(addressVenue?.getZipCode())
                                .append(", ")
                                .append(addressVenue?.getStreet())
                        } else {
                            addressBuilder = StringBuilder(
                                "${
                                    addressVenue?.getZipCode()
                                }"
                            )
                        }
                    }
                    // col and row hold the view model's own latitude and longitude, the origin for
                    // the bearing below.
                    val col = scanListViewModel.latitude
                    val row = scanListViewModel.longitude

                    // The distance is treated as meters: times 3.28084 gives feet and divided by
                    // 5280 gives miles, so 1609.344 formats as 1.00; the decimal mark follows the
                    // default locale.
                    val miles = "%.2f".format(item.getDistance() * 3.28084 / 5280)

                    // Bearing to the network, in degrees within [0, 360)
                    val distanceY = lat.minus(col)
                    val distanceX = lon.minus(row)
                    // atan2(dy, dx) counts counterclockwise from the positive longitude axis;
                    // negating makes it clockwise, and the factor turns radians into degrees.
                    // Traced: a network due north has dy above 0 and dx 0, giving 90, which is
                    // negated to -90 and becomes 270 after adding 360; due east gives 0 and due
                    // south gives 90.
                    val azimuthRadians: Double = atan2(distanceY, distanceX)
                    val azimuthDegrees = -(azimuthRadians * 57.29577951308232)
                    var initialBearingFromNorth =
                        if ((azimuthDegrees < 0)) 360.0 + azimuthDegrees
                        else azimuthDegrees

                    // A null SSID becomes an empty string; lat and lon come from the venue,
                    // defaulted when missing.
                    WifiNetworkInfo(
                        "${item.getLocationKey()}",
                        item.getSSID() ?: "",
                        addressBuilder.toString(),
                        miles,
                        initialBearingFromNorth.toFloat(),
                        category,
                        lat,
                        lon
                    )
                }

                // The whole list is emitted once, after every item is mapped.
                // Posted from the main thread, so the value is set directly.
                scanListViewModel.events.value = nearbyWifis.toTypedArray()
            }
            16 ->{
                // a() on the argument follows the runnable even when it throws; the exception then
                // propagates out of run.
                val localRunnable = target as Runnable
                val me = argument as t_2
                try {
                    localRunnable.run()
                } finally {
                    me.a()
                }
            }
            17 -> {
                // The processor tells each of its execution listeners, under its lock, that the
                // work ended with no reschedule.
                val me = target as Processor
                var execution = argument as String
                me.onExecuted(execution, false)
            }
            18 -> {
                val me = target as WorkManagerImpl
                var workSpecId = argument as UUID
                // The cancel runnable runs here on the calling thread rather than being queued.
                CancelWorkRunnable.forId(workSpecId, me).run()
            }
            19 -> {
                val me = target as c4.l_2
                var provider = argument as Provider<Any?>?
                if (me.b !== c4.l_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // a and b change together under the object's lock, so code locking the same object
                // never sees one updated without the other.
                val listeners = synchronized(me) {
                    val current = me.a
                    me.a = null
                    me.b = provider
                    current
                }
                // handle runs after the lock is released, so listener code never runs while the
                // lock is held.
                listeners.handle(provider)
            }
            20 -> {
                val me = target as c4.k_2
                var provider = argument as Provider<Any?>?
                synchronized(me) {
                    if (me.b == null) {
                        me.a.add(provider)
                    } else {
                        me.b.add(provider!!.get())
                    }
                }
            }
            21 -> {
                val me = target as DefaultInAppMessageViewWrapper
                val wrapper = argument as ViewGroup
                // The parent laid out: the message's view goes into it.
                me.addInAppMessageViewToViewGroup(wrapper, me.inAppMessage, me.inAppMessageView, me.inAppMessageViewLifecycleListener)
            }
            22 ->  {
                val source = target as q
                val taskSource = argument as TaskCompletionSource<Any?>
                // Any Exception from a() fails the task instead of escaping run; an Error is not
                // caught and propagates.
                try {
                    taskSource.setResult(source.a())
                } catch (exception: Exception) {
                    taskSource.setException(exception)
                }
            }
            // Branches 23 to 26 cast both values to nullable types and pass them unchanged to a
            // static helper.
            23 -> {
                val runnable = target as Runnable?
                val latch = argument as CountDownLatch?
                IronSourceThreadManager.b(runnable,latch)
            }
            24 -> {
                val me = target as v_2?
                val command = argument as String?
                v_2.i(me, command)
            }
            25 -> {
                val me = target as v_2.r_2?
                val command = argument as String?
                v_2.r_2.a(me, command)
            }
            26 -> {
                val service = target as BackService?
                val result = argument as TServiceDetectorResult?
                BackService.setDetectorResult(service, result)
            }
            27 -> {
                val me = target as d4.a
                var it = argument as Runnable
                // The priority and, when d is non-null, the thread policy are set on the current
                // thread before the runnable runs, and they stay in force after it returns.
                android.os.Process.setThreadPriority(me.c)
                val policy = me.d
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                it.run()
            }
            28 -> {
                val callable = target as Callable<*>
                val completer = (argument as d4.f_2).b
                // The call's value goes to j and any Exception goes to k, so a failure is reported
                // instead of thrown from run.
                try {
                    completer.j(callable.call())
                } catch (e: Exception) {
                    completer.k(e)
                }
            }
            else -> {
                // Every kind outside 0 to 28 lands here; like 16 with the roles swapped, a() on
                // the target follows the command even if it throws.
                var runnable = target as t_2
                var command = argument as Runnable
                try {
                    command.run()
                } finally {
                    runnable.a()
                }
            }
        }
    }

    /** A private field of a library object, looked up along its class chain. */
    private fun Any.field(name: String): Any? {
        // Starts at the runtime class and climbs through the superclasses, so a field declared in
        // a parent is found too; only NoSuchFieldException moves the search up.
        var type: Class<*>? = javaClass
        while (type != null) {
            try {
                return type.getDeclaredField(name).apply { isAccessible = true }.get(this)
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            }
        }
        // Reached once the top class is passed with no match.
        throw NoSuchFieldException(name)
    }
}

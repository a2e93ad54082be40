/*
 * Keeps the state shared by the renewal web screen. FileChooserWebChromeClient stores the pending
 * file callback and the camera file and URI here, and PaymentWebViewClient, for type 0, uses the
 * navigation processor and dialog helper and calls deleteCapturedImages. fragment must be set
 * before createImageFile or deleteCapturedImages can reach a context.
 */
package app.webview

import android.content.res.Resources
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import app.analytics.EventTracker
import app.di.viewmodel.ResultCallback
import app.ui.base.BaseViewModel
import app.ui.dialog.DialogHelper
import app.usecase.FetchUseCase
import io.reactivex.processors.FlowableProcessor
import presentation.core.NavigationProcessor
import presentation.ui.renew.RenewFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class LifelineRenewViewModel (
    val lifelineRenewalFormUseCase: FetchUseCase,
    val resources: Resources,
    val analyticsLogger: EventTracker,
    val navigationProcessor: NavigationProcessor,
    val eventProcessor: FlowableProcessor<*>,
    val dialogHelper :DialogHelper
) : BaseViewModel(){

    var fragment: RenewFragment? = null
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var cameraImageUri: Uri? = null
    var cameraImageFile: File? = null
    var webView: WebView? = null
    companion object {
        /**
         * Only names a JPEG from the current time in yyyyMMdd_HHmmss form under the first external
         * media dir; no file is created on disk here.
         */
        fun createImageFile(owner: LifelineRenewViewModel): File {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val mediaStorageDir =
                owner.fragment?.context?.externalMediaDirs?.firstOrNull()
            val file = File("$mediaStorageDir/JPEG_$timeStamp.jpg")
            file.absolutePath
            return file
        }
    }
    override fun markMessageShown() {
        super.markMessageShown()
        showLoading()
        // Shows loading and starts the renewal form fetch, with results sent back to this view
        // model through ResultCallback.
        lifelineRenewalFormUseCase.execute(ResultCallback(this, 4), null)
    }
    fun deleteCapturedImages() {
        fragment?.context?.externalMediaDirs?.forEach {
            // Deletes every file listed in each external media dir, not only images named by
            // createImageFile; null dirs and failed listings are skipped.
            it?.listFiles()?.forEach { file -> file.delete() }
        }
    }

}

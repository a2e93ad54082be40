package app.webview

import android.content.Intent
import android.content.Intent.ACTION_PICK
import android.content.Intent.EXTRA_INITIAL_INTENTS
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore.ACTION_IMAGE_CAPTURE
import android.provider.MediaStore.EXTRA_OUTPUT
import android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.FileProvider
import logging.AppLog
import java.io.File
import java.io.IOException

class FileChooserWebChromeClient(val owner: LifelineRenewViewModel) : WebChromeClient() {

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Make sure there is no existing message
        owner.filePathCallback?.onReceiveValue(null)
        // A pending callback is answered with null first, so an earlier page request is not left
        // waiting when this one replaces it.
        owner.filePathCallback = filePathCallback
        var imageFile: File? = null
        try {
            // If creating the file fails, imageFile stays null and the camera intent below gets no
            // output file.
            imageFile = LifelineRenewViewModel.createImageFile(owner)
        } catch (ex: IOException) {
            // Error occurred while creating the File
            AppLog.error()
        }
        // Save the file the camera should write to
        owner.cameraImageFile = imageFile
        // Create the camera_intent ACTION_IMAGE_CAPTURE it will open the camera for capture the image
        val takePictureIntent = Intent(ACTION_IMAGE_CAPTURE)
        // Any failure while building or launching the chooser answers the callback with null and
        // clears it, so the page does not wait forever.
        try {
            // Continue only if the file was successfully created
            owner.cameraImageFile?.let { file ->
                // The camera app writes the photo through the app's FileProvider
                owner.cameraImageUri = owner.fragment?.context?.let {
                    FileProvider.getUriForFile(it, it.packageName + ".provider", file)
                }
                takePictureIntent.putExtra(EXTRA_OUTPUT, owner.cameraImageUri)
            }
            // Create file chooser intent
            val galleryChooserIntent = Intent(ACTION_PICK, EXTERNAL_CONTENT_URI)
            galleryChooserIntent.type = "image/*"
            // Create the chooser intent
            val chooserIntent = Intent.createChooser(
                galleryChooserIntent,
                owner.resources.getString(R.string.lifelineRenewalImageSelector)
            )
            // Set camera intent to file chooser
            chooserIntent.putExtra(
                EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(takePictureIntent)
            )
            // On select image calls onActivityResult method of the fragment
            owner.fragment?.startActivityForResult(chooserIntent, 1777)
        } catch (e: Exception) {
            AppLog.error()
            owner.filePathCallback?.onReceiveValue(null)
            owner.filePathCallback = null
        }
        // Returning true means the chooser is handled here, so filePathCallback must be answered
        // later.
        return true
    }
}

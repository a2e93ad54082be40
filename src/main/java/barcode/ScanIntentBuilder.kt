package barcode

import android.app.Activity

/**
 * What a barcode scan is started with: the activity that asks for it, the capture activity, the
 * extras for the capture screen and the request code that the result comes back with.
 */
class ScanIntentBuilder(val activity: Activity) {
    val extras: MutableMap<String, Any> = HashMap()
    var captureActivityClass: Class<*>? = null
    var requestCode: Int = REQUEST_CODE

    companion object {
        /** 0xc0de: the request code that onActivityResult reads as a scan result. */
        const val REQUEST_CODE = 49374
    }
}

package scanresult

import android.content.Intent

/**
 * The result of a barcode scan: contents and format are null when the scan was cancelled.
 * kind tells which screen asked for the scan.
 */
class ScanResult(
    val contents: String?,
    val formatName: String?,
    val rawBytes: ByteArray?,
    val orientation: Int?,
    val errorCorrectionLevel: String?,
    val barcodeImagePath: String?,
    val originalIntent: Intent?,
    val kind: Int
)

package presentation.ui.view.datausage

import android.content.res.Resources
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

/**
 * The colour of a usage bar for the percentage of data left: red once 10 % or less is left, the
 * app's blue otherwise.
 */
fun usageColorRes(percent: Int): Int =
    if (percent <= 10) R.color.BrightRed else R.color.ViolaceousBlue

/**
 * An amount of data in MB as the home screen writes it: whole MB up to 1024, above that GB in US
 * format with one or two decimals, rounded down (1536 gives "1.5 GB").
 */
fun formatDataAmount(amountMb: Float, resources: Resources): String =
    if (amountMb <= 1024f) {
        "${amountMb.toInt()} ${resources.getString(R.string.label_mb)}"
    } else {
        val gb = NumberFormat.getInstance(Locale.US).run {
            maximumFractionDigits = 2
            minimumFractionDigits = 1
            roundingMode = RoundingMode.FLOOR
            format(amountMb / 1024.0)
        }
        "$gb ${resources.getString(R.string.label_gb)}"
    }

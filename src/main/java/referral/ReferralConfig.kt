package referral

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import io.branch.referral.b_2

/**
 * The referral SDK's settings, read from the app's manifest meta-data, and handed to the SDK
 * instance when it is created.
 */
object ReferralConfig {
    const val KEY_LIVE = "io.branch.sdk.BranchKey"
    const val KEY_TEST = "io.branch.sdk.BranchKey.test"
    const val TEST_MODE = "io.branch.sdk.TestMode"
    const val ENABLE_LOGGING = "io.branch.sdk.EnableLogging"
    const val DEFER_INIT = "io.branch.sdk.DeferInitForPluginRuntime"
    const val API_URL = "io.branch.sdk.ApiUrl"
    const val FPID = "io.branch.sdk.Fpid"
    const val PROTECTION_LEVEL = "io.branch.sdk.ConsumerProtectionLevel"

    var testMode = false
    var apiUrl: String? = null
    var fpid: String? = null
    var protectionLevel: String? = null

    private fun metaData(context: Context): Bundle? = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    private fun readString(context: Context, name: String): String? = metaData(context)?.get(name)?.toString()

    private fun readFlag(context: Context, name: String): Boolean = metaData(context)?.get(name)?.toString().toBoolean()

    fun isLoggingEnabled(context: Context): Boolean = readFlag(context, ENABLE_LOGGING)

    fun readInitOption(context: Context): Boolean = readFlag(context, DEFER_INIT)

    fun applyApiConfig(context: Context) {
        readString(context, API_URL)?.let { apiUrl = it }
    }

    fun applyIdConfig(context: Context) {
        readString(context, FPID)?.let { fpid = it }
    }

    fun applyLevelConfig(context: Context) {
        readString(context, PROTECTION_LEVEL)?.let { protectionLevel = it }
    }

    fun readTestMode(context: Context): Boolean = readFlag(context, TEST_MODE)

    /** The test key in test mode when there is one, else the live key; null when neither is set. */
    fun readKey(context: Context): String? {
        if (testMode) {
            readString(context, KEY_TEST)?.let { return it }
        }
        return readString(context, KEY_LIVE)
    }

    /** Hands the settings read above to the new instance. */
    fun prepareInstance(instance: b_2, context: Context) {
        instance.config["testMode"] = testMode
        apiUrl?.let { instance.config["apiUrl"] = it }
        fpid?.let { instance.config["fpid"] = it }
        protectionLevel?.let { instance.config["protectionLevel"] = it }
    }
}

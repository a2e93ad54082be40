/*
 * Receives three kinds of callback for the main activity. First, activity results, where a failed
 * request with pending code 1 offers the Wi-Fi settings. Second, Branch deep-link initialisation,
 * where the link's control parameters may hold a custom-scheme path that is written into the
 * activity's intent and handled. Third, task completion, which applies the remote config.
 */
package presentation.handlers

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import logging.AppLog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.util.LinkProperties
import presentation.MainActivity

class DeepLinkActivityHandler(private val activity: MainActivity) : ActivityResultCallback<ActivityResult>,
    OnCompleteListener<Any>, Branch.BranchUniversalReferralInitListener {
    /**
     * Only a non-OK result with pendingRequestCode 1 shows the settings dialog; other codes do
     * nothing. Its button opens the Wi-Fi settings.
     */
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) {
            AppLog.debug()
            if (activity.pendingRequestCode == 1) {
                activity.dialogHelper.showDialog(
                    activity, "",
                    activity.resources.getString(R.string.legacy_network_dialog_text),
                    true,
                    R.string.a_dialog_open_settings,
                    R.string.t_cancel
                ) { activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }
            }
        }
    }

    /**
     * The Branch init callback hands its three arguments straight to onDeepLinkResult.
     */
    override fun onInitFinished(universalObject: BranchUniversalObject?, linkProperties: LinkProperties?, error: BranchError?) =
        onDeepLinkResult(universalObject, linkProperties, error)

    fun onDeepLinkResult(universalObject: BranchUniversalObject?, linkProperties: LinkProperties?, error: BranchError?){
        // Any Branch error ends processing before the metadata or link properties are read.
        if (error != null) {
            AppLog.warn()
            return
        }
        AppLog.debug()
        if (universalObject != null) {
            AppLog.debug()
            AppLog.debug()

            // The link's metadata as JSON: the standard keys, the image captions, then the custom
            // keys (a custom key with a standard name overwrites that value).
            val containerObj = universalObject.contentMetadata.convertToJson()
            containerObj.toString()
            AppLog.debug()
        }
        linkProperties?.let {
            val propertiesMap = it.controlParams
            AppLog.debug()
            propertiesMap.toString()
            AppLog.debug()
            // The dollar sign is escaped, so the key looked up is the literal
            // "$android_deeplink_path".
            val deepLinkPath = propertiesMap["\$android_deeplink_path"]
            if(deepLinkPath != null && deepLinkPath.isNotEmpty() && deepLinkPath.startsWith("mytc://", false)){
                try {
                    // The intent's data is replaced first, so handleDeepLink reads the new URI
                    // from the same intent.
                    activity.intent.data = Uri.parse(deepLinkPath)
                    AppLog.debug()
                    activity.handleDeepLink(activity.intent)
                }
                catch (e: Exception){
                    AppLog.error()
                }
            }
        }
    }

    /**
     * The task is not inspected, so the config is applied whether the task succeeded or failed.
     */
    override fun onComplete(task: Task<Any>) {
        activity.applyRemoteConfig()
    }
}

package presentation.handlers

import android.app.Activity.RESULT_OK
import android.net.Uri
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import com.bumptech.glide.c_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Defines
import io.branch.referral.util.LinkProperties
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import presentation.MainActivity

class DeepLinkActivityHandler(private val activity: MainActivity) : e.a<Any>, OnCompleteListener<Any> {
    /**
     * The cast throws if result is not an ActivityResult. Only a non-OK result with
     * pendingRequestCode 1 shows the settings dialog; other codes do nothing.
     */
    override fun a(result: Any) {
        result as ActivityResult
        if (result.a != RESULT_OK) {
            c_2.w()
            if (activity.pendingRequestCode == 1) {
                activity.dialogHelper.showDialog(
                    activity, "",
                    activity.resources.getString(R.string.legacy_network_dialog_text),
                    true,
                    R.string.a_dialog_open_settings,
                    R.string.t_cancel,
                    IncludedLayoutHolder(activity, 0)
                )
            }
        }
    }

    fun onDeepLinkResult(universalObject: BranchUniversalObject?, linkProperties: LinkProperties?, error: I6.d_2?){
        // An error ends handling here; neither the object nor the link properties are read.
        if (error != null) {
            c_2.y()
            return
        }
        c_2.A()
        if (universalObject != null) {
            c_2.A()
            c_2.A()

            val metadata = universalObject.f

            val imagesCaptions = metadata.v
            val customMetadata = metadata.w

            // Get keyValues
            val containerObj = JSONObject()
            // A JSONException stops filling at the failing key; keys put earlier stay, and
            // handling continues with the link properties.
            try {
                // Metadata std params
                if (metadata.a != null)
                    containerObj.put(Defines.Jsonkey.ContentSchema.key, metadata.a.name)
                if (metadata.b != null)
                    containerObj.put(Defines.Jsonkey.Quantity.key, metadata.b)
                if (metadata.c != null) containerObj.put(Defines.Jsonkey.Price.key, metadata.c)
                if (metadata.d != null)
                    containerObj.put(Defines.Jsonkey.PriceCurrency.key, metadata.d.toString())
                if (!TextUtils.isEmpty(metadata.e)) containerObj.put(Defines.Jsonkey.SKU.key, metadata.e)
                if (!TextUtils.isEmpty(metadata.f)) containerObj.put(Defines.Jsonkey.ProductName.key, metadata.f)
                if (!TextUtils.isEmpty(metadata.g)) containerObj.put(Defines.Jsonkey.ProductBrand.key, metadata.g)
                if (metadata.h != null)
                    containerObj.put(Defines.Jsonkey.ProductCategory.key, metadata.h.getName())
                if (metadata.i != null)
                    containerObj.put(Defines.Jsonkey.Condition.key, metadata.i.name)
                if (!TextUtils.isEmpty(metadata.j)) containerObj.put(Defines.Jsonkey.ProductVariant.key, metadata.j)
                if (metadata.k != null) containerObj.put(Defines.Jsonkey.Rating.key, metadata.k)
                if (metadata.l != null) containerObj.put(Defines.Jsonkey.RatingAverage.key, metadata.l)
                if (metadata.m != null) containerObj.put(Defines.Jsonkey.RatingCount.key, metadata.m)
                if (metadata.n != null) containerObj.put(Defines.Jsonkey.RatingMax.key, metadata.n)
                if (!TextUtils.isEmpty(metadata.o)) containerObj.put(Defines.Jsonkey.AddressStreet.key, metadata.o)
                if (!TextUtils.isEmpty(metadata.p)) containerObj.put(Defines.Jsonkey.AddressCity.key, metadata.p)
                if (!TextUtils.isEmpty(metadata.q)) containerObj.put(Defines.Jsonkey.AddressRegion.key, metadata.q)
                if (!TextUtils.isEmpty(metadata.r)) containerObj.put(Defines.Jsonkey.AddressCountry.key, metadata.r)
                if (!TextUtils.isEmpty(metadata.s)) containerObj.put(Defines.Jsonkey.AddressPostalCode.key, metadata.s)
                if (metadata.t != null) containerObj.put(Defines.Jsonkey.Latitude.key, metadata.t)
                if (metadata.u != null) containerObj.put(Defines.Jsonkey.Longitude.key, metadata.u)

                // Images captions
                if (imagesCaptions.size > 0) {
                    val imageCaptionArray = JSONArray()
                    // Attached before filling; the object holds the array itself, so captions
                    // added below still appear in it.
                    containerObj.put(Defines.Jsonkey.ImageCaptions.key, imageCaptionArray)
                    for (caption in imagesCaptions) {
                        imageCaptionArray.put(caption)
                    }
                }

                // custom metadata
                if (customMetadata.size > 0) {
                    // Custom keys are put after the standard ones, so a custom key with a standard
                    // name overwrites that value.
                    for (key in customMetadata.keys) {
                        containerObj.put(key, customMetadata[key])
                    }
                }
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }
            containerObj.toString()
            c_2.A()
        }
        linkProperties?.let {
            val propertiesMap = it.f
            c_2.A()
            propertiesMap.toString()
            c_2.A()
            val deepLinkPath = propertiesMap["\$android_deeplink_path"] as String?
            if(deepLinkPath != null && deepLinkPath.isNotEmpty() && deepLinkPath.startsWith("mytc://", false)){
                try {
                    // The activity's intent data is replaced before handleDeepLink reads it. If
                    // that throws, the intent may already hold the new data.
                    activity.intent.data = Uri.parse(deepLinkPath)
                    c_2.A()
                    activity.handleDeepLink(activity.intent)
                }
                catch (e: Exception){
                    c_2.z()
                }
            }
        }
    }

    /**
     * Runs on any completion, successful or failed.
     */
    override fun onComplete(task: Task<Any>) {
        activity.applyRemoteConfig()
    }
}

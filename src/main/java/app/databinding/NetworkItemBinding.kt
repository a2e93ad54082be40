/*
 * Binds one WifiNetworkInfo to a row of views: title and detail text, a subtitle formatted from
 * the BSSID, a category icon and a rotated indicator. Callers set networkInfo and then call
 * invalidateAll, which asks for a rebind. That rebind leads to executeBindings, which copies and
 * clears dirtyFlags under the lock. It reads every value in one pass and writes them to the views
 * only when bit 0x1 or 0x2 is set. No observable fields are registered, so changes inside a
 * WifiNetworkInfo reach the views only through another invalidateAll.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.R
import app.binding.BindingAdapters
import app.platform.WifiNetworkInfo
import app.util2.InteropUtils
import com.bratenor.sdk.common.ZennoViaApCategories

class NetworkItemBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    val titleText: TextView,
    val indicatorIcon: ImageView,
    val subtitleText: TextView,
    val categoryIcon: ImageView,
    val rootLayout: ConstraintLayout,
    val detailText: TextView
) : BaseBinding(bindingComponent, root, 0) {

    var networkInfo: WifiNetworkInfo? = null

    /**
     * invalidateAll sets bit 0x2, and executeBindings acts when 0x1 or 0x2 is set, then resets
     * this to zero. Every read and write of it here happens inside synchronized(this).
     */
    var dirtyFlags: Long = 0

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags =  0x2L
        }
        requestRebind()
    }


    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    /**
     * Returns false for every call, because this binding registers no observable fields whose
     * changes could mark it dirty.
     */
    public override fun onFieldChange(localFieldId: Int, localFieldObject: Any?, fieldId: Int): Boolean {
        return false
    }

    public override fun executeBindings() {
        // These defaults stand when networkInfo is null: null texts, a null category and a
        // rotation of 0.
        var dirtyFlagsLocal: Long = 0
        var subtitleStringFormatted: String? = null
        var titleTextVisibility: Boolean = false
        var networkInfoSignalStrength: Float = 0f
        var networkInfoCategory: ZennoViaApCategories? = null
        var networkInfoSsid: String? = null
        var descr: String? = null
        var networkInfoBssid: String? = null
        // Copying and zeroing under the lock means a flag set while the views below are written is
        // kept for the next pass.
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags
            dirtyFlags = 0
        }
        val networkInfo: WifiNetworkInfo? = this.networkInfo

        if ((dirtyFlagsLocal and 0x3L) != 0L) {
            if (networkInfo != null) {
                descr = networkInfo.description
                networkInfoCategory = networkInfo.networkType
                networkInfoBssid = networkInfo.bssid
                networkInfoSsid = networkInfo.ssid
                networkInfoSignalStrength = networkInfo.signalStrength
            }

            // Worked cases, with the negation at 78: description "" gives true here, then false,
            // so setVisible gets false. "Cafe" gives false, then true. null gives false, then
            // true, so a missing description still passes true.
            titleTextVisibility = if (descr != null) descr.isEmpty() else false
            // The format string comes from the subtitle view's resources and receives the BSSID,
            // which stays null when networkInfo is null.
            subtitleStringFormatted = (subtitleText.getResources().getString(R.string.network_description_no_details_format)).format(networkInfoBssid)
            titleTextVisibility = !titleTextVisibility
        }
        if ((dirtyFlagsLocal and 0x3L) != 0L) {
            BindingAdapters.setText(this.titleText, descr)
            InteropUtils.setVisible(this.titleText, titleTextVisibility)
            BindingAdapters.setText(this.subtitleText, subtitleStringFormatted)
            // A null category, or any value without its own case, falls to ic_unknown.
            this.categoryIcon.setImageResource(
                    when(networkInfoCategory) {
                        ZennoViaApCategories.AIRPORT -> R.drawable.ic_airport
                        ZennoViaApCategories.BIZ_CENTER -> R.drawable.ic_biz_center
                        ZennoViaApCategories.COFFEESHOP -> R.drawable.ic_coffeeshop
                        ZennoViaApCategories.EDUCATION -> R.drawable.ic_education
                        ZennoViaApCategories.ENTERTAINMENT -> R.drawable.ic_entertainment
                        ZennoViaApCategories.HOTEL -> R.drawable.ic_hotel
                        ZennoViaApCategories.LIBRARY -> R.drawable.ic_library
                        ZennoViaApCategories.MEDICAL -> R.drawable.ic_medical
                        ZennoViaApCategories.MUNICIPAL -> R.drawable.ic_municipal
                        ZennoViaApCategories.NOT_SUPPORTED -> R.drawable.ic_not_supported
                        ZennoViaApCategories.ONBOARD -> R.drawable.ic_onboard
                        ZennoViaApCategories.OTHER -> R.drawable.ic_other
                        ZennoViaApCategories.OTHER2 -> R.drawable.ic_other2
                        ZennoViaApCategories.PORTABLE -> R.drawable.ic_wifi_portable
                        ZennoViaApCategories.RESIDENTIAL_SHARED -> R.drawable.ic_residential_hotspot
                        ZennoViaApCategories.RESTAURANT -> R.drawable.ic_restaurant
                        ZennoViaApCategories.SHOP -> R.drawable.ic_shop
                        ZennoViaApCategories.TOURIST -> R.drawable.ic_tourist
                        ZennoViaApCategories.TRANSPORTATION -> R.drawable.ic_transportation
                        ZennoViaApCategories.WORKPLACE_SHARED -> R.drawable.ic_workplace_shared
                        else -> R.drawable.ic_unknown } )
            BindingAdapters.setText(this.detailText, networkInfoSsid)
            // The rotation in degrees is the signal strength taken directly as a float. When the
            // build SDK is below 11, the indicator is not rotated.
            if(ViewDataBinding.getBuildSdkInt() >= 11) {
                this.indicatorIcon.setRotation(networkInfoSignalStrength)
            }
        }
    }
    companion object {
        const val NO_FLAGS: Int = 0
    }
}

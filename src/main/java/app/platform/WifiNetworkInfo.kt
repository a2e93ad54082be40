/*
 * Read-only values describing one Wi-Fi access point for a list row. SSID and BSSID may be null,
 * while description, signal strength, category and coordinates are always present.
 */
package app.platform

import app.ui.base.BaseItem
import com.bratenor.sdk.common.ZennoViaApCategories

class WifiNetworkInfo(id: String,
                      @JvmField val ssid: String?,
                      @JvmField val description: String,
                      @JvmField val bssid: String?,
                      @JvmField val signalStrength: Float,
                      @JvmField val networkType: ZennoViaApCategories,
                      @JvmField val latitude: Double,
                      @JvmField val longitude: Double) : BaseItem(0) {
}

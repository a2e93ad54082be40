/*
 * Holds one Wi-Fi measurement and extends ConnMeasurementEntity; every property has a default, and
 * timeStamp takes the current time when each instance is created.
 */
package welbefen.database.entity.behavior

import com.squareup.moshi.JsonClass
import com.bratenor.types.Bssid
import com.bratenor.types.hes.TEncMode
import com.bratenor.util.types.Ssid

/**
 * Moshi generates a JSON adapter for this class; the connected and internetFailure getters are
 * exposed to Java as isConnected and isInternetFailure.
 */
@JsonClass(generateAdapter = true)
data class WifiMeasurementEntity(
  override var id: Long = 0,

  var timeStamp: Long = System.currentTimeMillis(),

  var apIpAddress: String? = null,
  var apConnTm: Long = 0,
  var bssid: Bssid? = null,
  var cnr: Long = 0,
  var connDev: Int = 0,
  var connDevMask: Long = 0,
  @get:JvmName("isConnected") var connected: Boolean = false,
  var connectedTime: Long = 0,
  var encType: TEncMode? = TEncMode.ENC_UNKNOWN,
  @get:JvmName("isInternetFailure") var internetFailure: Boolean = false,
  var operatorFriendlyName: String? = "unknown",
  var profileStatus: Byte = 0,

  var ssid: Ssid? = null,
  var venueName: String? = null,
  var inetStateTrace: String? = null
): ConnMeasurementEntity()

package welbefen.database.entity

import com.bratenor.sdk.common.WeFiAPInfo
import com.bratenor.types.hes.TEncMode

/**
 * A network suggested to the system (table WeFiSuggestedNetwork), oldest first in its view model;
 * kept so that the oldest can be withdrawn when the system's limit is reached.
 */
class WeFiSuggestedNetwork(
    @JvmField val ssid: String?,
    @JvmField val bssid: String?,
    @JvmField val password: String?,
    @JvmField val tEncMode: TEncMode?,
    @JvmField val eapConfig: WeFiAPInfo.EapConfig?
) : WeFiBaseEntity()

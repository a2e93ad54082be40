/*
 * Gson fills flexibleUpdateDelay from the flexible_update_delay key; the constructor argument is
 * not stored.
 */
package presentation.core

import com.google.gson.annotations.SerializedName as JsonName

class RemotePref(remotePrefHandler: RemotePrefHolder) {
    @JsonName("flexible_update_delay")
    val flexibleUpdateDelay: Long = 0L
}

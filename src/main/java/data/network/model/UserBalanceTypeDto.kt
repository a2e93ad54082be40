package data.network.model

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName strings are lowercase while the constants are uppercase, e.g. "unlimited" for UNLIMITED.
 */
enum class UserBalanceTypeDto {
    @SerializedName("unlimited")
    UNLIMITED,

    @SerializedName("available")
    AVAILABLE,

    @SerializedName("unavailable")
    UNAVAILABLE,
}

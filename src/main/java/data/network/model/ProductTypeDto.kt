package data.network.model

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName strings use a different casing than the constants, e.g. "TopUp" for TOP_UP.
 */
enum class ProductTypeDto {
    @SerializedName("Plan")
    PLAN,

    @SerializedName("TopUp")
    TOP_UP,
}

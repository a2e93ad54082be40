/*
 * Gson model of a promotion response; the apps and services lists may both be null.
 */
package data.network.model.promotion

import com.google.gson.annotations.SerializedName

data class AppsPromotionDto(

    @SerializedName("apps")
    val apps: List<PromoAppDto>?,

    @SerializedName("services")
    val services: List<PromoServiceDto>?

)

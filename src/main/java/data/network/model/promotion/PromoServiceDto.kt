/*
 * Gson model of one promoted service: name, image URL and link URL, each of which may be null.
 */
package data.network.model.promotion

import com.google.gson.annotations.SerializedName

data class PromoServiceDto(

    @SerializedName("service_name")
    val serviceName: String?,

    @SerializedName("image_url")
    val imageUrl: String?,

    @SerializedName("link_url")
    val linkUrl: String?

)

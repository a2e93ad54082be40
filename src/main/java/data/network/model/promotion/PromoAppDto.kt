/*
 * Gson model of one promoted app: name, image URL and download URL, each of which may be null.
 */
package data.network.model.promotion

import com.google.gson.annotations.SerializedName

data class PromoAppDto(

    @SerializedName("app_name")
    val appName: String?,

    @SerializedName("image_url")
    val imageUrl: String?,

    @SerializedName("download_url")
    val downloadUrl: String?

)

/*
 * A place with title, description, Float coordinates, category and distance, parsed by Gson.
 */
package data.network.model

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other fields, category_name keeps the JSON's snake_case as its Kotlin name.
 */
data class LocationDataDto(
    @SerializedName("id")
    val id: Long,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("latitude")
    val latitude: Float,
    @SerializedName("longitude")
    val longitude: Float,
    @SerializedName("category_name")
    val category_name: String,
    @SerializedName("distance")
    val distance: Float,
)

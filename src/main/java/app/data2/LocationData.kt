/*
 * Immutable place record: id, title, description, float coordinates, category name and distance.
 */
package app.data2

data class LocationData (
    val id: Long,
    val title: String,
    val description: String,
    val latitude: Float,
    val longitude: Float,
    val category_name: String,
    val distance: Float
)

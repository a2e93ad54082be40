package app.store

import app.ui.base.BaseItem

/**
 * A store row of the pay-in-cash list: name, address, distance and coordinates, kept as given
 * with no range checks.
 */
class LabeledField(name: String, description: String?, distance: String?,
    latitude: Float,
    longitude: Float) : BaseItem(0) {
    val name: String = name
    val description: String? = description
    val distance: String? = distance
    val latitude: Float = latitude
    val longitude: Float = longitude
}

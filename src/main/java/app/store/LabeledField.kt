package app.store

import app.ui.base.BaseItem

/**
 * Sizes are kept as given, with no range checks.
 */
class LabeledField(name: String, description: String?, hint: String?,
    minWidth: Float,
    minHeight: Float) : BaseItem(0) {
    val name: String = name
    val description: String? = description
    val hint: String? = hint
    val minWidth: Float = minWidth
    val minHeight: Float = minHeight
}

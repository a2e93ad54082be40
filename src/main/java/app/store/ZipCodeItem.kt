package app.store

import app.ui.base.BaseItem

/** Represents a postal code entry. */
class ZipCodeItem(val zipCode: String) : BaseItem(0)

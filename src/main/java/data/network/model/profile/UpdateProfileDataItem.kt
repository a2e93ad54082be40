package data.network.model.profile

import d5.b_2

/**
 * Subclasses supply the item kind; type is private, so no getter exposes it.
 */
abstract class UpdateProfileDataItem(
    @field:b_2("type")
    private val type: ProfileDataItemType
)

package data.network.api

import json.JsonName
import data.network.model.profile.UpdateProfileDataItem

/**
 * Wraps the profile changes under a single data key.
 */
class UpdateProfileRequest(@field:JsonName("data") private val data: UpdateProfileDataItem)

/*
 * Request body wrapping a single profile update item under the data key.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.profile.UpdateProfileDataItem

class UpdateProfileRequest(@field:SerializedName("data") private val data: UpdateProfileDataItem)

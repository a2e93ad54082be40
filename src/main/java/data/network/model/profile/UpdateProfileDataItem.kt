/*
 * Base for profile update bodies; Gson writes the private type field under the key "type".
 */
package data.network.model.profile

import com.google.gson.annotations.SerializedName

abstract class UpdateProfileDataItem(
    @field:SerializedName("type")
    private val type: ProfileDataItemType
)

package data.network.model

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user: user_id is the id that every /api/users/{user_id} call takes.
 */
data class UserDataDto(
    @field:SerializedName("user_id") val userId: Long,
    @field:SerializedName("token") val token: String?,
)

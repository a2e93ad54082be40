/*
 * Nested reward amounts; latest_topup becomes the analytics quantity, defaulting to zero when
 * absent, and Gson reads JSON numbers into the Float fields.
 */
package presentation.messaging

import com.google.gson.annotations.SerializedName as JsonField

data class Reward (
    @JsonField("reward_balance") val rewardBalance: Float?,
    @JsonField("latest_topup") val latestTopup: Float?,
    @JsonField("bank_name") val bankName: String?
)

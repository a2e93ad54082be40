/*
 * Plan upgrade: an UpgradeType, its type-and-url data, title, popup message and state string.
 */
package app.data2

import domain.model.UpgradeType

data class PlanUpgrade(
    val type: UpgradeType,
    val data: PlanUpgradeTypeData,
    val title: String,
    val popupMessage: String,
    val state: String,
)

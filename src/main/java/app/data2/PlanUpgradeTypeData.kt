/*
 * Nullable type plus non-null url string; held in PlanUpgrade's data field.
 */
package app.data2

data class PlanUpgradeTypeData(
    val type: String?,
    val url: String,
)

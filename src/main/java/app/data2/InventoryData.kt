/*
 * One inventory entry, a Long id and a color string, both read-only.
 */
package app.data2

data class InventoryData(
    val id: Long,
    val color: String,
)

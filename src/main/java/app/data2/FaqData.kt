/*
 * Read-only FAQ entry with a Long id, a title and a description.
 */
package app.data2

data class FaqData(
    val id: Long,
    val title: String,
    val description: String,
)

/*
 * Read-only id-and-name pair; equality and copy come from the data class.
 */
package app.data2

data class Carrier(
    val id : Int,
    val name : String,
)

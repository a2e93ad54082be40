/*
 * Three read-only image URL strings, one for each named variant.
 */
package app.data2

data class ImagePoolData(
    val w320Url: String,
    val w768Url: String,
    val w1024Url: String,
)

/*
 * One promoted app: its name, image URL and download URL.
 */
package promo

data class PromoApp(
  val appName: String,
  val imageUrl: String,
  val downloadUrl: String
)

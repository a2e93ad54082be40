/*
 * One promoted service: its name, image URL and link URL.
 */
package promo

data class PromoService(
  val serviceName: String,
  val imageUrl: String,
  val linkUrl: String
)

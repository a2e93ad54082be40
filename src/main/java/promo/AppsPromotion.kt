/*
 * Pairs the lists of promoted apps and services in one value.
 */
package promo

data class AppsPromotion(
  val apps: List<PromoApp>,
  val services: List<PromoService>
)

package android.support.v4.media.session

import data.network.model.promotion.AppsPromotionDto
import promo.AppsPromotion
import promo.PromoApp
import promo.PromoService

/**
 * Maps the promotion config read from the remote config to the app's model: missing lists
 * become empty and missing texts "".
 */
object a {
    @JvmStatic
    fun U(dto: AppsPromotionDto): AppsPromotion = AppsPromotion(
        dto.apps.orEmpty().map { PromoApp(it.appName.orEmpty(), it.imageUrl.orEmpty(), it.downloadUrl.orEmpty()) },
        dto.services.orEmpty().map { PromoService(it.serviceName.orEmpty(), it.imageUrl.orEmpty(), it.linkUrl.orEmpty()) }
    )
}

/*
 * Extracts the URL from a purchase response, or an empty string when it is absent.
 */
package data.repository

import data.network.api.PurchaseResponse

object PurchaseMapper : (PurchaseResponse) -> String {
    override fun invoke(param: PurchaseResponse) = param.url ?: ""
}

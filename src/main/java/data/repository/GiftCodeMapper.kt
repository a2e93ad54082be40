/*
 * Turns a gift code response into a GiftCodeResult; a missing success flag counts as failure and
 * missing text becomes an empty string.
 */
package data.repository

import entity.GiftCodeResult
import data.network.api.UserGiftCodeResponse

object GiftCodeMapper : (UserGiftCodeResponse) -> GiftCodeResult {

    override fun invoke(param: UserGiftCodeResponse): GiftCodeResult {
        with(param) {
            return GiftCodeResult(
                isSuccess = success ?: false,
                result = text ?: ""
            )
        }
    }
}

/*
 * Copies the tax payload of a response into a DeviceTax with the same code, description, device id
 * and tax, or returns null when the response carries no data.
 */
package data.repository

import data.network.api.TaxResponse
import entity.DeviceTax

object DeviceTaxMapper : (TaxResponse) -> DeviceTax? {
    override fun invoke(param: TaxResponse): DeviceTax? {
        return param.data?.run {
            DeviceTax(
                code = code,
                description = description,
                deviceId = deviceId,
                tax = tax
            )
        }
    }
}

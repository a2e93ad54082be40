package data.network.api

import json.JsonName
import data.network.model.payment.AddressZipDataItem
import data.network.model.payment.ProductDataItem

/**
 * Product and address data are both required, and neither is nullable.
 */
class TaxRequest(@field:JsonName("product_data") private val productData: ProductDataItem,
                 @field:JsonName("address_data") private val addressData: AddressZipDataItem)

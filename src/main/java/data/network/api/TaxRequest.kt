/*
 * Request body pairing product data with an address zip item. Both are non-null types, so Kotlin
 * callers cannot send either as null.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.payment.AddressZipDataItem
import data.network.model.payment.ProductDataItem

class TaxRequest(@field:SerializedName("product_data") private val productData: ProductDataItem,
                 @field:SerializedName("address_data") private val addressData: AddressZipDataItem)

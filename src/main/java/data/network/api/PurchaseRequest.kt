/*
 * Request body bundling payment data and product data with optional shipping data. When
 * shippingData is null, Gson's default settings leave shipping_data out of the JSON instead of
 * sending null.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.payment.PaymentDataItem
import data.network.model.payment.ProductDataItem
import data.network.model.payment.ShippingData

class PurchaseRequest(@field:SerializedName("payment_data") private val paymentData: PaymentDataItem,
                      @field:SerializedName("product_data") private val productData: ProductDataItem,
                      @field:SerializedName("shipping_data") private val shippingData: ShippingData?)

package data.network.api

import json.JsonName
import data.network.model.payment.PaymentDataItem
import data.network.model.payment.ProductDataItem
import data.network.model.payment.ShippingData

/**
 * Payment and product data are required, but shipping_data is nullable, so a purchase can be sent
 * without shipping.
 */
class PurchaseRequest(@field:JsonName("payment_data") private val paymentData: PaymentDataItem,
                      @field:JsonName("product_data") private val productData: ProductDataItem,
                      @field:JsonName("shipping_data") private val shippingData: ShippingData?)

/*
 * The product part of a purchase or tax request; Gson writes each subclass's id together with the
 * type its constructor fixes.
 */
package data.network.model.payment

import com.google.gson.annotations.SerializedName

/**
 * The product part of a purchase or tax request.
 */
open class ProductDataItem(@field:SerializedName("type") val type: ProductDataType)

class PlanData(@field:SerializedName("id") val id: Int) : ProductDataItem(ProductDataType.PLAN)

class TopupData(@field:SerializedName("id") val id: Int) : ProductDataItem(ProductDataType.TOPUP)

class DeviceData(@field:SerializedName("id") val id: Int) : ProductDataItem(ProductDataType.DEVICE)

/**
 * Unlike the classes above, it and AddressZipDataItem carry no type key.
 */
class ShippingData(@field:SerializedName("address") val address: Any?)

class AddressZipDataItem(@field:SerializedName("zipcode") val zipcode: String)

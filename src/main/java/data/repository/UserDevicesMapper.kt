/*
 * Converts the device list of a response into DeviceInfo objects. The main image and each pooled
 * image become ImageData with small, preview and large sizes, and each inventory product becomes
 * an InventoryItem. A null device list, image pool or inventory becomes an empty list.
 */
package data.repository

import entity.ImageData
import entity.InventoryItem
import entity.DeviceInfo

import data.network.api.UserDevicesResponse

object UserDevicesMapper : (UserDevicesResponse) -> List<DeviceInfo> {

    override fun invoke(param: UserDevicesResponse): List<DeviceInfo> {
        return param.data?.map { item ->
            DeviceInfo(
                deviceId = item.deviceId,
                name = item.name,
                model = item.model,
                rating = item.deviceRate,
                imei = item.imei,
                image = item.mainImage.run {
                    // The fields of mainImage are read with no safe call, so it is non-nullable
                    // here, unlike imagePool and inventory; deviceRate is carried into rating.
                    ImageData(
                        small = small,
                        preview = preview,
                        large = large
                    )
                },
                imagePool = item.imagePool?.map { image ->
                    ImageData(
                        small = image.small,
                        preview = image.preview,
                        large = image.large
                    )
                } ?: emptyList(),
                inventory = item.inventory?.map { product ->
                    InventoryItem(
                        title = product.title,
                        quantity = product.quantity
                    )
                } ?: emptyList()
            )
        } ?: emptyList()
    }
}

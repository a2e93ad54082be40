/*
 * Maps each LocationDataResponse entry to a StoreLocation, keeping list order.
 */
package data.repository

import model.StoreLocation
import function.Mapper
import data.network.api.LocationDataResponse

object LocationsMapper: Mapper {
    override fun invoke(value: Any): Any {
        value as LocationDataResponse
        return value.data().map {
            // Arguments are positional, so they must stay as id, name, city, latitude, longitude,
            // address, then distance.
            StoreLocation(
                it.id(),
                it.name(),
                it.city(),
                it.latitude(),
                it.longitude(),
                it.address(),
                it.distance()
            )
        }
    }
}

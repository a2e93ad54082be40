/*
 * Looks up stores for a zipcode through storeApi and execute, then maps each entry of the response
 * data, in order, to a domain Store with the same id, address, city, state, status, zipcode and
 * country.
 */
package data.repository

import data.network.NetworkDataSource
import ie.l_2
import jd.Store
import ld.StoreRepository

class StoreDataRepository(
    private val networkDataSource: NetworkDataSource
): StoreRepository {

    override fun getLocationsByZipcode(zipcode: String): l_2<List<Store>> {
        return networkDataSource.execute(networkDataSource.storeApi.getLocationsByZipcode(zipcode))
            .map { it.data().map { stores ->
                Store(
                    id = stores.id(),
                    address = stores.address(),
                    city = stores.city(),
                    state = stores.state(),
                    status = stores.status(),
                    zipcode = stores.zipcode(),
                    country = stores.country()
                )
            } }
    }
}

/*
 * Looks up store locations by zip code, sent as a query parameter, so "10001" requests
 * api/store/locations?zipcode=10001.
 */
package network.service

import io.reactivex.Observable
import data.network.api.LocationDataResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface StoreLocatorApi {
    @Headers("Content-type: application/json; charset=UTF-8")
    @GET("api/store/locations")
    fun getLocations(@Query("zipcode") zipcode: String): Observable<LocationDataResponse>
}

/*
 * Fetches FAQ data with a bodyless GET to api/app/faq, returned as an RxJava Observable.
 */
package network.service

import io.reactivex.Observable
import data.network.api.FaqDataResponse
import retrofit2.http.GET
import retrofit2.http.Headers

interface FaqApi {
    @GET("api/app/faq")
    @Headers("Content-type: application/json; charset=UTF-8")
    fun getFaq(): Observable<FaqDataResponse>
}

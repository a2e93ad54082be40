/*
 * Requests a user's renewal form; the Long user id replaces {user_id}, so id 7 gives
 * api/lifeline/7/renewal-form.
 */
package network.service

import io.reactivex.Observable
import data.network.api.LifelineResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface LifelineApi {
    @Headers("Content-type: application/json; charset=UTF-8")
    @GET("api/lifeline/{user_id}/renewal-form")
    fun getRenewalForm(@Path("user_id") userId: Long): Observable<LifelineResponse>
}

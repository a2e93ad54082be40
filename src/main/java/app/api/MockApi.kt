/*
 * Replaces the six open ApiClient calls with answers parsed from JSON files in the app's assets,
 * while every other call still reaches the server through ApiClient. Each override ignores its
 * arguments and returns loadMock for a fixed path, so the same data comes back whatever account or
 * request is passed.
 */
package app.api

import android.content.Context
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import data.network.api.BankTransactionResponse
import data.network.api.LifelineResponse
import data.network.api.TaxRequest
import data.network.api.TaxResponse
import data.network.api.UserDevicesResponse
import data.network.api.UserProfileResponse
import data.network.api.UserTopupsResponse
import io.reactivex.Observable
import retrofit2.Retrofit
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

class MockApi(val context: Context, retrofit: Retrofit) : ApiClient(retrofit) {

    /**
     * With LOWER_CASE_WITH_UNDERSCORES, a field named accountId is read from the JSON key
     * account_id; lenient strictness lets Gson accept malformed JSON such as unquoted names.
     */
    val gson: Gson = GsonBuilder()
        .setStrictness(Strictness.LENIENT)
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'\"")
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    override fun getRenewalForm(accountId: Long): Observable<LifelineResponse> =
        loadMock(LifelineResponse::class.java, "mocks/lifeline/lifelineRenewalForm.json")

    // Reads a JSON asset, parses it and emits it after a random delay of 250 to 500 ms
    fun <T : Any> loadMock(
        responseClass: Class<T>,
        path: String
    ): Observable<T> {
        // The asset is read and parsed at once on the calling thread, before anyone subscribes, so
        // a missing file or bad JSON throws from this call instead of reaching onError.
        val stream = context.assets.open(path)
        val reader = BufferedReader(InputStreamReader(stream))
        val builder = StringBuilder()
        var line = reader.readLine()
        while (line != null) {
            builder.append(line)
            builder.append('\n')
            line = reader.readLine()
        }
        val jsonData = builder.toString()
        val responseObject = gson.fromJson(jsonData, responseClass)
        // For example, Math.random() returning 0.4 gives 250 + 200 / 2 = 350 ms.
        val delayMs = (250 + (500 * Math.random()) / 2).toLong()
        // delay without a scheduler emits on the computation scheduler, so subscribers get the
        // response off the calling thread.
        return Observable.just(responseObject).delay(delayMs, TimeUnit.MILLISECONDS)
    }


    override fun getDevices(accountId: Long): Observable<UserDevicesResponse> =
        loadMock(UserDevicesResponse::class.java, "mocks/user/getUserDevices.json")

    override fun getBankHistory(userId: Long): Observable<BankTransactionResponse> =
        loadMock(BankTransactionResponse::class.java, "mocks/user/bankTransaction.json")

    override fun getProfile(accountId: Long, lang: String): Observable<UserProfileResponse> =
        loadMock(UserProfileResponse::class.java, "mocks/user/getUserProfile.json")

    override fun submitTax(accountId: Long, request: TaxRequest): Observable<TaxResponse> =
        loadMock(TaxResponse::class.java, "mocks/user/getTax.json")

    override fun getTapjoyTopups(userId: Long): Observable<UserTopupsResponse> =
        loadMock(UserTopupsResponse::class.java, "mocks/user/getTrumanItems.json")
}

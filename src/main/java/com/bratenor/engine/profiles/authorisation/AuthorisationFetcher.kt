/*
 * Obtains a JWT for profile requests through one shared instance that keeps the token in memory
 * and in the partitions database. When memory is empty, fetch first loads a stored token from the
 * database. It then either checks that token with an authenticated GET to the partition URL or
 * requests a new one from the identity endpoint. A new token is requested by posting cnc, a
 * prefixed device id, its hash and the package name. The JSON reply is saved to the database and
 * parsed into the shared authorisation field, and outcomes reach the caller through
 * FetchAuthorisationResult, after Volley delivers the reply whenever a request is sent.
 */
package com.bratenor.engine.profiles.authorisation

import android.content.Context
import android.util.Log

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.bratenor.core.CoreFactory
import com.bratenor.engine.logic.EnginePrefs
import com.bratenor.engine.profiles.ProfileFetchJob
import com.bratenor.engine.profiles.partitions.PartitionRequestUrl
import com.bratenor.engine.profiles.result.ProfilesFailureReason
import com.bratenor.engine.profiles.result.ProfilesFailureResponse
import com.bratenor.engine.profiles.result.ProfilesResultComponent
import com.bratenor.engine.requests.VolleyHelper
import com.bratenor.hessian.WfPacketFieldHash
import com.bratenor.infra.os.factories.OsObjects

import org.json.JSONException
import org.json.JSONObject

import welbefen.database.entity.WeFiPartitionsData
import welbefen.repository.WeFiPartitionsDataRepositoryImpl

class AuthorisationFetcher {

    /**
     * Shared cached token, set by fetchFromDatabase and parseJson and read by the Authorization
     * header and the success callbacks.
     */
    internal var authorisation: Authorisation? = null
    /**
     * Seven days in milliseconds: 1000*60*60*24*7 = 604,800,000, which fits in an Int.
     */
    private val tokenRefreshPeriod = 1000 * 60 * 60 * 24 * 7
    private var lastRefreshTime: Long = 0

    /**
     * Callback pair through which fetch reports its outcome: onSuccess carries the token,
     * onFailure a component, reason and optional detail.
     */
    interface FetchAuthorisationResult {
        fun onSuccess(authorisation: Authorisation)
        fun onFailure(response: ProfilesFailureResponse)
    }

    companion object {
        /**
         * Lazily created single instance, so every caller of instance shares the cached token and
         * the refresh time.
         */
        val instance: AuthorisationFetcher by lazy { AuthorisationFetcher() }
    }

    /**
     * The zero-cnc path reports before this returns, while the validation GET and the backend POST
     * report later, when Volley delivers their replies.
     */
    fun fetch(context: Context, fetchAuthorisationResult: FetchAuthorisationResult) {
        // A token loaded from the database is only stored here; the result is reported once
        // below.
        if (authorisation == null) {
            fetchFromDatabase(fetchAuthorisationResult)
        }
        if (authorisation != null) {
            // This branch runs once lastRefreshTime plus seven days is not after now; with
            // lastRefreshTime at 0, 0 + 604,800,000 is below any current clock time, so it is
            // taken.
            if (lastRefreshTime + tokenRefreshPeriod <= System.currentTimeMillis()) {
                // Use the token from memory and check it against the backend (or fail):
                Log.e("Partitions", "Authorisation fetched from memory")

                val url = PartitionRequestUrl(context).asString()
                val volleyQueue = VolleyHelper.getVolleyQueue(context)
                // Any successful response counts as confirmation of the cached token; the response
                // body is never read.
                val request = object: JsonObjectRequest(
                    Request.Method.GET,
                    url,
                    null,
                    Response.Listener<JSONObject> {
                        fetchAuthorisationResult.onSuccess(authorisation!!)
                    },
                    Response.ErrorListener { error ->
                        Log.e(
                            "Volleycall",
                            "Failure. Url = " + url + ".  Error = " + (error?.toString()) + "  " + (error?.networkResponse?.statusCode)
                        )
                        // Check if your token is still valid. If not, refetch:
                        if ((error?.networkResponse?.statusCode) == 401) {
                            // Only a 401 status comes here; if there is no network response, the
                            // status is null and the failure branch runs instead.
                            fetchFromBackend(context, fetchAuthorisationResult)
                        } else {
                            fetchAuthorisationResult.onFailure(
                                ProfilesFailureResponse(
                                    ProfilesResultComponent.Authorisation,
                                    ProfilesFailureReason.BackendCallError,
                                    "Url = " + url + ".  Error = " + (error?.toString()) + "  " + error?.networkResponse?.statusCode
                                )
                            )
                        }
                    }
                ) {
                    // The bearer header reads the shared field when Volley builds the request, so
                    // it uses whatever token is cached at that moment.
                    override fun getHeaders(): Map<String, String> {
                        val headers = HashMap<String, String>()
                        headers["Authorization"] = "Bearer ${authorisation!!.jwt}"
                        return headers
                    }
                }
                volleyQueue.add(request)
            } else {
                // Fetch a new token from the backend:
                Log.e("Partitions", "Authorisation token expired")
                fetchFromBackend(context, fetchAuthorisationResult)
            }
        }
        else {
            // We do not have an authorisation token. We must fetch it from the backend:
            fetchFromBackend(context, fetchAuthorisationResult)
        }
        // Logs only whether a token is held at this point, which is before any asynchronous reply
        // has arrived.
        Log.e("Authorisation", "JWT set = ${authorisation != null}")
    }

    /**
     * Fills the shared field without calling result. A missing or empty record, or a database
     * exception, leaves the field unchanged, so fetch falls through to the backend; stored JSON
     * that fails to parse sets a token with an empty jwt instead.
     */
    private fun fetchFromDatabase(result: FetchAuthorisationResult) {
        try {
            Log.e("Partitions", "Fetching Authorisation from database")
            val authData = WeFiPartitionsDataRepositoryImpl.getInstance().dao.getByType(WeFiPartitionsData.PartitionsDataType.TYPE_AUTHORISATION)
            val json = authData?.json
            if(json != null && json != "") {
                authorisation = Authorisation.fromJson(json)
                Log.e("Partitions", "Authorisation fetched from database")
                return
            }
            Log.e("Partitions", "Fetch Authorisation - Not found in database")
        }
        catch (ex: Exception) {
            Log.e("Partitions", "Fetch Authorisation failed with exception: " + ex.message)
        }
    }

    /**
     * Replaces the shared token and reports success; a reply without a usable jwt still reports
     * success, with an empty jwt, because Authorisation.fromJson never throws.
     */
    private fun parseJson(json: String, result: FetchAuthorisationResult) {
        Log.e("Partitions", "Create authorisation")
        authorisation = Authorisation.fromJson(json)
        result.onSuccess(authorisation!!)
    }

    /**
     * Fetches the Authorization token from the backend with CNC and Uuid
     */
    private fun fetchFromBackend(context: Context, fetchAuthorisationResult: FetchAuthorisationResult) {
        val cnc = CoreFactory.GetCnc()
        // A cnc of 0 means the backend cannot be called, so the caller gets ZeroCNC and the
        // profile job is rescheduled with forced set to true.
        if(cnc == 0L) {
            // We cannot call the backend:
            Log.e("Partitions", "Authorisation cnc = " + cnc)
            fetchAuthorisationResult.onFailure(
                ProfilesFailureResponse(
                    ProfilesResultComponent.Authorisation,
                    ProfilesFailureReason.ZeroCNC
                )
            )
            ProfileFetchJob.rescheduleJob(context, forced = true)
            return
        }
        val volleyQueue = VolleyHelper.getVolleyQueue(context)

        val parameters = JSONObject()
        // The uuid is generated once and persisted, so later requests send the same id.
        var uuid = EnginePrefs.getInstance().uuid
        if(uuid == null) {
            uuid = OsObjects.factory().uuid
            EnginePrefs.getInstance().uuid = uuid
        }
        val persistentDeviceId = EnginePrefs.getInstance().persistentDeviceId
        // The prefix marks where the id came from: "1" plus the persistent device id when one is
        // set, otherwise "2" plus the uuid, so a uuid of abc gives 2abc.
        val id = if (persistentDeviceId == "") {
            "2$uuid"
        } else {
            "1$persistentDeviceId"
        }
        // The hash of the prefixed id is sent as persistentDeviceId, while the raw prefixed id is
        // sent as uuid.
        val pdih = WfPacketFieldHash.persistentDeviceIdHash(id)

        Log.e("Partitions", "Authorisation. cnc = " + CoreFactory.GetCnc()
                + "  uuid = " + id + "  persistentDeviceId = " + pdih + "  pkg = " + context.packageName)
        try {
            parameters.put("cnc", CoreFactory.GetCnc())
            parameters.put("uuid", id)
            parameters.put("persistentDeviceId", pdih)
            parameters.put("pkg", context.packageName)
        } catch (e: JSONException) {
            Log.e(
                "Partitions",
                "Failure. " + e.message + "}"
            )
            e.printStackTrace()
            // Inform the event failure
            fetchAuthorisationResult.onFailure(
                ProfilesFailureResponse(
                    ProfilesResultComponent.Authorisation,
                    ProfilesFailureReason.Exception,
                    e.message
                )
            )
        }
        val url = AuthorisationRequestUrl(context).asString()
        // The POST goes to the identity endpoint with the JSON parameters as its body.
        val request = JsonObjectRequest(
            Request.Method.POST,
            url,
            parameters,
            Response.Listener { response: JSONObject ->
                val responseString = response.toString()
                // The raw reply is saved with TYPE_AUTHORISATION and the current timestamp before
                // parsing, so fetchFromDatabase can restore it on a later call when memory is
                // empty.
                Log.e("Partitions", "Authorisation json received")
                // Store it in the database:
                WeFiPartitionsDataRepositoryImpl.getInstance().dao.insert(
                    WeFiPartitionsData(
                        type = WeFiPartitionsData.PartitionsDataType.TYPE_AUTHORISATION,
                        timestamp = System.currentTimeMillis(),
                        json = responseString))

                // Parsing after the insert sets the shared field and then calls onSuccess.
                parseJson(responseString, fetchAuthorisationResult)
                Log.e("Partitions", "Authorisation fetched from backend: url: " + url)
            },
            Response.ErrorListener { error ->
                Log.e("Partitions",
                    "Failure. Url = " + url + ".  Error = " + (error?.toString()) + "  " + (error?.networkResponse?.statusCode)
                )
                // Inform the event failure
                fetchAuthorisationResult.onFailure(
                    ProfilesFailureResponse(
                        ProfilesResultComponent.Authorisation,
                        ProfilesFailureReason.BackendCallError,
                        "Url = " + url + ".  Error = " + (error?.toString()) + "  " + error?.networkResponse?.statusCode
                    )
                )
            })
        // The request is sent asynchronously, and exactly one of the two listeners reports the
        // result later.
        volleyQueue.add(request)
    }
}

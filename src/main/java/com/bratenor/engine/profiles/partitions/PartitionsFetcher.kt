/*
 * Loads the partition list either from the backend or from local storage, and writes changes back
 * to storage. fetchFromBackend sends an authorised GET through ServerTalkController and passes the
 * response text to parseJson, which reports to a FetchPartitionsResult callback. fetchFromDatabase
 * reads the stored list entity and goes through the same parser. saveToDatabase merges the current
 * list with additions and removals, replaces the stored list entity, and then updates the
 * per-partition detail entities. The companion exposes one lazily created shared instance.
 */
package com.bratenor.engine.profiles.partitions

import android.content.Context
import android.util.Log
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.bratenor.engine.profiles.authorisation.Authorisation
import com.bratenor.engine.profiles.result.ProfilesFailureReason
import com.bratenor.engine.profiles.result.ProfilesFailureResponse
import com.bratenor.engine.profiles.result.ProfilesResultComponent
import com.bratenor.engine.requests.VolleyHelper
import com.bratenor.engine.sdk.SdkService
import com.bratenor.net.dravaNo.ServerTalkController
import org.json.JSONObject
import welbefen.database.entity.WeFiPartitionsData
import welbefen.database.entity.WeFiBaseEntity
import welbefen.viewModels.other.OtherViewModelsHolder

class PartitionsFetcher {
    /**
     * Position handed to PartitionRequestUrl when building the request URL; fetchFromBackend
     * accepts null for it.
     */
    data class PartitionRequestLocation(
        val latitude: Double,
        val longitude: Double,
        val accuracy: Float
    )

    data class DomainAndGroup(val domain: Int, val group: Int)

    /**
     * Receives either the parsed list or a failure tagged with ProfilesResultComponent.Partitions
     * and a reason: JSonParseError for text that cannot be parsed, BackendCallError for a failed
     * request.
     */
    interface FetchPartitionsResult {
        fun onSuccess(fetchedPartitions: Partitions)

        fun onFailure(profilesFailureResponse: ProfilesFailureResponse)
    }

    /**
     * Keeps the raw string on the parsed result and reports it to the optional callback. On any
     * exception it reports JSonParseError with the exception message and returns an empty
     * Partitions(), so callers always get a non-null value.
     */
    private fun parseJson(json: String, fetchPartitionsResult: FetchPartitionsResult?): Partitions {
        try {
            val parsedPartitions = Partitions.fromJson(json)
            parsedPartitions.json = json
            fetchPartitionsResult?.onSuccess(parsedPartitions)
            return parsedPartitions
        } catch (ex: Exception) {
            fetchPartitionsResult?.onFailure(
                ProfilesFailureResponse(
                    ProfilesResultComponent.Partitions,
                    ProfilesFailureReason.JSonParseError,
                    ex.message
                )
            )
            return Partitions()
        }
    }

    fun fetchFromBackend(
        context: Context,
        authorisation: Authorisation,
        partitionRequestLocation: PartitionRequestLocation? = null,
        fetchPartitionsResult: FetchPartitionsResult
    ) {
        SdkService.LOG.i("Partitions", "PartitionsFetcher - fetchFromBackend")
        // The URL is built once here and is also captured by both listeners for logging.
        val url = PartitionRequestUrl(context, partitionRequestLocation).asString()
        VolleyHelper.getVolleyQueue(context)

        val successListener =
            Response.Listener<JSONObject> { response ->
                SdkService.LOG.i("Volleycall", "Success. Url = $url")
                val json = response.toString()
                parseJson(json, fetchPartitionsResult)
            }

        val jsonRequest = object : JsonObjectRequest(
            Request.Method.GET,
            url,
            null,
            successListener,
            Response.ErrorListener { error: VolleyError? ->
                val errorString = error?.toString()
                // networkResponse is null when no HTTP response arrived, for example on a timeout,
                // so the status code in the message text can read null.
                val statusCode = error?.networkResponse?.statusCode

                val str = "Url = $url.  Error = $errorString  $statusCode"
                SdkService.LOG.i("Volleycall", "Failure. $str")
                Log.d(TAG, "Volley call error:  $str")
                fetchPartitionsResult.onFailure(
                    ProfilesFailureResponse(
                        ProfilesResultComponent.Partitions,
                        ProfilesFailureReason.BackendCallError,
                        str
                    )
                )
            }
        ) {
            // The token is read when Volley asks for the headers, not when this request object is
            // built.
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = "Bearer ${authorisation.jwt}"
                return headers
            }
        }

        // Each attempt gets a 30000 ms timeout, with one retry allowed. With the default
        // multiplier of 1, the retry's timeout grows to 30000 + 30000 * 1 = 60000 ms.
        jsonRequest.retryPolicy =
            DefaultRetryPolicy(
                30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )

        ServerTalkController.sendVolleyRequest(context, jsonRequest)
    }

    /**
     * Returns the stored list, or an empty Partitions() when nothing is stored, the stored text is
     * empty, or reading throws. In those cases the callback is never invoked, while a parse error
     * in stored text still reaches onFailure through parseJson.
     */
    fun fetchFromDatabase(fetchPartitionsResult: FetchPartitionsResult?): Partitions {
        SdkService.LOG.i("Partitions", "PartitionsFetcher - fetchFromDatabase")
        try {
            val profilesViewModel = OtherViewModelsHolder.partitionsDataViewModel
            val existingDataEntity =
                profilesViewModel.findByType(WeFiPartitionsData.PartitionsDataType.TYPE_PARTITIONS_LIST)
            val json = existingDataEntity?.json
            if (null != json && !json.equals("")) {
                return parseJson(json, fetchPartitionsResult)
            }
        } catch (ex: Exception) {
            // eat it - dont return failure for this step
        }
        return Partitions()
    }

    /**
     * @return true if succeeded
     */
    fun saveToDatabase(
        currentPartitions: Partitions,
        partitionsToRemove: Partitions,
        partitionsToAdd: Partitions
    ): Boolean {
        try {
            // Removals are applied last, after the additions, to produce the list that gets
            // stored.
            val partitions = currentPartitions.plus(partitionsToAdd).minus(partitionsToRemove)
            val json = partitions.toJson()
            val partitionsListDataEntity = WeFiPartitionsData(
                type = WeFiPartitionsData.PartitionsDataType.TYPE_PARTITIONS_LIST,
                json = json
            )

            Log.d(TAG, "json = $json")

            // The new list replaces the stored one, which fetchFromDatabase reads first.
            val vm = OtherViewModelsHolder.partitionsDataViewModel
            vm.deletePartitions(WeFiPartitionsData.PartitionsDataType.TYPE_PARTITIONS_LIST, arrayListOf(partitionsListDataEntity.subtype))
            vm.addEntity(partitionsListDataEntity)

            val partitionNamesToDelete =
                partitionsToRemove.partitions.map { partition -> partition.name }
            // Details of removed names are deleted before details of added partitions are
            // inserted, so a name present in both arguments keeps the newly inserted row.
            vm.deletePartitions(
                WeFiPartitionsData.PartitionsDataType.TYPE_PARTITION_DETAILS,
                ArrayList(partitionNamesToDelete)
            )

            val partitionDetailsEntities = partitionsToAdd.partitions.map { partition ->
                WeFiPartitionsData(
                    WeFiPartitionsData.PartitionsDataType.TYPE_PARTITION_DETAILS,
                    partition.name,
                    partition.lastModified,
                    partition.json
                )
            }

            Log.d(TAG, "Partitions added to database count = ${partitionDetailsEntities.size}")
            partitionDetailsEntities.forEach { entitity ->
                Log.d(TAG, "Partitions added to database = ${entitity.subtype}")
            }

            OtherViewModelsHolder.partitionsDataViewModel.addEntities(ArrayList<WeFiBaseEntity>(partitionDetailsEntities))

            return true
        } catch (ex: Exception) {
            ex.printStackTrace()
            return false
        }
    }

    companion object {
        @JvmStatic
        val instance: PartitionsFetcher by lazy { PartitionsFetcher() }

        private const val TAG = "PartitionsFetcher"
    }
}

/*
 * Loads a partition's profiles and credentials either from the backend, through an authenticated
 * Volley GET, or from the locally stored partition details. It reports the outcome through a
 * ProfilesAndCredentialsResult callback. Both paths parse with ProfilesAndCredentials.fromJson,
 * drop open access points whose ssid is empty, and add the result into the shared
 * ProfilesAndCredentialsHolder: backend results go to fetchedProfilesAndCredentials and stored
 * ones to savedProfilesAndCredentials. The backend path calls back later from the Volley
 * listeners, while the database path calls back before it returns.
 */
package com.bratenor.engine.profiles.profileandcredentials

import android.content.Context
import android.util.Log
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.bratenor.Util
import com.bratenor.engine.profiles.authorisation.Authorisation
import com.bratenor.engine.profiles.partitions.Partition
import com.bratenor.engine.profiles.result.ProfilesFailureReason
import com.bratenor.engine.profiles.result.ProfilesFailureResponse
import com.bratenor.engine.profiles.result.ProfilesResultComponent
import com.bratenor.engine.requests.VolleyHelper
import com.bratenor.net.dravaNo.ServerTalkController
import org.json.JSONObject
import retry.TimeoutRetryPolicy
import welbefen.database.entity.WeFiPartitionsData
import welbefen.viewModels.other.OtherViewModelsHolder

class ProfilesAndCredentialsFetcher {

	/**
	 * onSuccess also receives the raw JSON string the result was parsed from, which is empty when
	 * nothing was stored.
	 */
	interface ProfilesAndCredentialsResult {

		fun onSuccess (profilesAndCredentials: ProfilesAndCredentials, json:String)
		fun onFailure (profilesFailureResponse: ProfilesFailureResponse)
	}

	companion object {
		val TAG = "Partitions"

		val instance:ProfilesAndCredentialsFetcher by lazy {
			ProfilesAndCredentialsFetcher()
		}
	}

	/**
	 * Returns as soon as the request is handed to ServerTalkController; the result arrives
	 * afterwards through the success or error listener below.
	 */
	fun fetchFromBackend (
		context: Context,
		authorisation: Authorisation,
		partition: Partition,
		profilesAndCredentialsResult:ProfilesAndCredentialsResult
	) {
		Log.d(TAG, "ProfilesAndCredentialsFetcher - fetchFromBackend for partition ${partition}")
		val url = ProfilesAndCredentialsRequestUrl(context, partition).toString()
		VolleyHelper.getVolleyQueue(context)

		val jsonObjectRequest =
			object : JsonObjectRequest(0 /* GET */, url, null,
				{ jsonOfProfilesAndCredentials: JSONObject ->
					Log.d(TAG, "ProfilesAndCredentialsFetcher - fetchFromBackend for partition ${partition} ")
					Util.logdSplit("Partitions", "Json = ", jsonOfProfilesAndCredentials.toString())
					val js = jsonOfProfilesAndCredentials.toString()
					// The raw response is stored on the partition before parsing, so it is kept
					// even if fromJson then throws.
					partition.json = js
					val profilesAndCredentials = ProfilesAndCredentials.fromJson(js)
					val openAPs = profilesAndCredentials.profiles.openAPS
					// Entries with an empty ssid are removed in place, before the result is added
					// to the holder or handed to the caller.
					openAPs.removeIf { it.ssid.isEmpty() }

					ProfilesAndCredentialsHolder.instance.fetchedProfilesAndCredentials += profilesAndCredentials

					profilesAndCredentialsResult.onSuccess(profilesAndCredentials, jsonOfProfilesAndCredentials.toString())
				},
				{ errorResp: VolleyError? ->
					val err = errorResp?.toString()
					// statusCode is null when the error carries no network response, so the
					// message then ends in "null".
					val netResp = errorResp?.networkResponse?.statusCode
					val fullError = "Url = $url.  Error = $err  $netResp"
					Log.e(TAG, "Failure. $fullError")
					val failureResponse = ProfilesFailureResponse(
						ProfilesResultComponent.ProfilesAndCredentials,
						ProfilesFailureReason.BackendCallError,
						fullError
					)
					profilesAndCredentialsResult.onFailure(failureResponse)
				})
			{
				// Only this header is returned, so the JWT is sent as a bearer token.
				override fun getHeaders(): MutableMap<String, String> {
					val params: MutableMap<String, String> = HashMap()
					params["Authorization"] = "Bearer ${authorisation.jwt}"
					return params
				}
			}

		val expiryInMillis = 30_000 // 30 seconds
		jsonObjectRequest.setRetryPolicy(TimeoutRetryPolicy
			(expiryInMillis, 1))

		ServerTalkController.sendVolleyRequest(context, jsonObjectRequest)
	}

	/**
	 * Returns true only when stored JSON was found and parsed. Missing or empty data still calls
	 * onSuccess, with a default ProfilesAndCredentials and "", and then returns false. An
	 * exception also returns false, and onFailure is never called here.
	 */
	fun fetchFromDatabase (partition: Partition, profilesAndCredentialsResult:ProfilesAndCredentialsResult): Boolean {
		Log.d(TAG, "ProfilesAndCredentialsFetcher - fetchFromDatabase for partition ${partition}")
		try {
			var jsonData = OtherViewModelsHolder.partitionsDataViewModel.findByTypeAndSubtype(WeFiPartitionsData.PartitionsDataType.TYPE_PARTITION_DETAILS, partition.name)?.json
			if ((jsonData.isNullOrEmpty())) {

				profilesAndCredentialsResult.onSuccess(ProfilesAndCredentials(), "")
				return false
			}

			val profilesAndCredentials = ProfilesAndCredentials.fromJson(jsonData)
			val openAPs = profilesAndCredentials.profiles.openAPS
			openAPs.removeIf { it.ssid.isEmpty() }

			ProfilesAndCredentialsHolder.instance.savedProfilesAndCredentials += profilesAndCredentials

			profilesAndCredentialsResult.onSuccess(profilesAndCredentials, jsonData)
			return true
		}
		catch (ex: Exception) {
			ex.printStackTrace()
			return false
		}

	}
}

/*
 * Keeps the device's saved Wi-Fi networks in step with partition and profile data taken from a
 * backend and a local database. fetchAndAddProfiles chains callbacks: authorisation, then the
 * partition list, then a diff against the stored partitions. After that it reads from the database
 * the profiles of dropped partitions and fetches from the backend the profiles of new ones, one
 * partition at a time, through the recursive fetchProfilesForPartitions helpers.
 * ProfilesAndCredentialsHolder is shared state: it is reset before those reads, and its saved and
 * fetched profile lists drive updateProfiles, which removes networks through WiFiCoreMethods
 * before adding them. The partition store is rewritten only after the network changes, and each
 * failure goes straight to the caller's ProfilesResult and ends the chain.
 */
package com.bratenor.engine.profiles

import android.content.Context
import android.util.Log
import com.bratenor.engine.profiles.authorisation.Authorisation
import com.bratenor.engine.profiles.authorisation.AuthorisationFetcher
import com.bratenor.engine.profiles.partitions.Partitions
import com.bratenor.engine.profiles.partitions.PartitionsFetcher
import com.bratenor.engine.profiles.profileandcredentials.ProfilesAndCredentials
import com.bratenor.engine.profiles.profileandcredentials.ProfilesAndCredentialsFetcher
import com.bratenor.engine.profiles.profileandcredentials.ProfilesAndCredentialsHolder
import com.bratenor.engine.profiles.profiles.Profiles
import com.bratenor.engine.profiles.result.ProfilesFailureResponse
import com.bratenor.engine.profiles.result.ProfilesResult
import com.bratenor.engine.profiles.result.ProfilesSuccessResponse
import com.bratenor.infra.SingleWeFiApp
import com.bratenor.infra.os.factories.WiFiCoreMethods
import com.bratenor.infra.os.factories.WiFiImplBuilder
import com.bratenor.util.infra.TextUtil
import java.util.Calendar

/**
 * The Wi-Fi manager comes from a default argument built from the application instance. Because the
 * constructor is private, the lazily created instance in the companion is the only one, so every
 * caller shares this manager.
 */
class PartitionListRequestor private constructor(private val weFiWiFiMgr: WiFiCoreMethods = WiFiImplBuilder.getWiFiCoreMethods(SingleWeFiApp.getInstance().App()))  {

    companion object {
        @JvmStatic
        val instance: PartitionListRequestor by lazy { PartitionListRequestor() }

        /**
         * Log tag used by every log line in this class.
         */
        val TAG = "Partitions"
    }

    /**
     * Returns true on every path, so the outcome reaches the caller only through profilesResult.
     * domainAndGroup is accepted but not read here.
     */
    fun fetchAndAddProfiles(context: Context,
                            domainAndGroup: PartitionsFetcher.DomainAndGroup? = null,
                            partitionRequestLocation: PartitionsFetcher.PartitionRequestLocation? = null,
                            profilesResult: ProfilesResult) : Boolean {

        // Everything below runs inside the authorisation callback. The authorisation it yields is
        // reused for the partition fetch and for every per-partition profile fetch.
        fetchAuthorisation(context, object: AuthorisationFetcher.FetchAuthorisationResult {
            override fun onSuccess(authorisation: Authorisation) {
                val fetcher = PartitionsFetcher.instance
                fetcher.fetchFromBackend(context, authorisation, partitionRequestLocation, object : PartitionsFetcher.FetchPartitionsResult {
                    override fun onSuccess(fetchedPartitions: Partitions) {

                        // The update time is written as soon as the partition list arrives. It
                        // stays stored even if a later profile read or fetch fails and the
                        // partition store is left unchanged.
                        val settings = SingleWeFiApp.getInstance().App().getSharedPreferences("profiles_date", Context.MODE_PRIVATE)
                        val editor = settings.edit()
                        editor.putLong("PROFILES_UPDATE_DATE", Calendar.getInstance().timeInMillis).apply()

                        Log.d(TAG, "Fetched Partitions from backend = $fetchedPartitions")

                        val currentPartitions = fetcher.fetchFromDatabase(null)

                        Log.d(TAG, "Current Partitions              = $currentPartitions")

                        // Diff example: stored {A, B} and fetched {B, C} give partitionsToRemove
                        // {A} and partitionsToAdd {C}, and B is untouched. Matching uses contains,
                        // so it follows the equality of the Partitions elements.
                        val partitionsToRemove = Partitions()
                        val partitionsToAdd = Partitions()

                        // Partitions stored locally but no longer returned by the backend
                        for (currentPartition in currentPartitions) {
                            if (!fetchedPartitions.contains(currentPartition)) {
                                partitionsToRemove.add(currentPartition)
                            }
                        }

                        // Partitions returned by the backend that are not stored locally yet
                        for (fetchedPartition in fetchedPartitions) {
                            if (!currentPartitions.contains(fetchedPartition)) {
                                partitionsToAdd.add(fetchedPartition)
                            }
                        }

                        Log.d(TAG, "Partitions To Remove = $partitionsToRemove")
                        Log.d(TAG, "Partitions To Add    = $partitionsToAdd")

                        val savedProfilesAndCredentials = ProfilesAndCredentialsHolder.instance
                        // reset runs before either profile read. Afterwards, updateProfiles and
                        // the success response read the holder's saved and fetched lists rather
                        // than the accumulated callback argument, so this call must stay ahead of
                        // those reads.
                        savedProfilesAndCredentials.reset()

                        // Profiles for removed partitions are read from the database first. The
                        // backend fetch for added partitions starts only from this read's success
                        // callback, so the two reads never overlap.
                        fetchProfilesForPartitionsFromDatabase(partitionsToRemove, ProfilesAndCredentials(), 0,
                                object: FetchProfilesResult
                                {
                                    override fun onFailure(profilesFailureResponse: ProfilesFailureResponse) {
                                        profilesResult.onFailure(profilesFailureResponse)
                                    }

                                    override fun onSuccess(profilesAndCredentials: ProfilesAndCredentials) {
                                        fetchProfilesForPartitionsFromBackend(context, authorisation, partitionsToAdd, ProfilesAndCredentials(), 0,
                                                object: FetchProfilesResult {

                                                    override fun onFailure(profilesFailureResponse : ProfilesFailureResponse) {
                                                        profilesResult.onFailure(profilesFailureResponse)
                                                    }

                                                    override fun onSuccess(profilesAndCredentials: ProfilesAndCredentials) {
                                                        Log.d(TAG, "Fetched Profiles = ${profilesAndCredentials.profiles}")
                                                        Log.d(TAG, "Fetched Credentials = ${profilesAndCredentials.eapRealms}")

                                                        // The network change uses the holder's lists. The
                                                        // profilesAndCredentials argument here is only
                                                        // logged.
                                                        updateProfiles(ProfilesAndCredentialsHolder.instance.savedProfilesAndCredentials.profiles, ProfilesAndCredentialsHolder.instance.fetchedProfilesAndCredentials.profiles)
                                                        // Partitions are saved only after the networks have
                                                        // been updated, given the old list plus what to drop
                                                        // and what to add. If any earlier step fails, this
                                                        // call is skipped.
                                                        fetcher.saveToDatabase(currentPartitions, partitionsToRemove, partitionsToAdd)

                                                        profilesResult.onSuccess(ProfilesSuccessResponse(
                                                                ProfilesAndCredentialsHolder.instance.savedProfilesAndCredentials.profiles.flattened(),
                                                                ProfilesAndCredentialsHolder.instance.fetchedProfilesAndCredentials.profiles.flattened()))
                                                    }
                                                }
                                        )
                                    }
                                }
                        )
                    }

                    override fun onFailure(profilesFailureResponse: ProfilesFailureResponse) {
                        profilesResult.onFailure(profilesFailureResponse)
                    }
                })
            }

            override fun onFailure(profilesFailureResponse: ProfilesFailureResponse) {
                profilesResult.onFailure(profilesFailureResponse)
                // This log runs after the caller has been notified. A null failureReason prints as
                // the text null.
                Log.e(TAG, "Fail: component: " + profilesFailureResponse.component + " error: " + profilesFailureResponse.failureReason?.toString() + " ")
            }
        })
        return true
    }


    /**
     * Treats every stored partition as removed. It reads their profiles from the database, applies
     * the holder's lists to the networks, then saves with all current partitions as removals and
     * no additions.
     */
    fun removeFetchedProfiles(context: Context, profilesResult: ProfilesResult) {
        val fetcher = PartitionsFetcher.instance
        val currentPartitions = fetcher.fetchFromDatabase(null)

        val savedProfilesAndCredentials = ProfilesAndCredentialsHolder.instance
        savedProfilesAndCredentials.reset()

        fetchProfilesForPartitionsFromDatabase(currentPartitions, ProfilesAndCredentials(), 0,
                object: FetchProfilesResult
                {

                    override fun onSuccess(profilesAndCredentials: ProfilesAndCredentials) {
                        updateProfiles(ProfilesAndCredentialsHolder.instance.savedProfilesAndCredentials.profiles, ProfilesAndCredentialsHolder.instance.fetchedProfilesAndCredentials.profiles)
                        fetcher.saveToDatabase(currentPartitions, currentPartitions, Partitions())

                        profilesResult.onSuccess(ProfilesSuccessResponse(
                                ProfilesAndCredentialsHolder.instance.savedProfilesAndCredentials.profiles.flattened(),
                                ProfilesAndCredentialsHolder.instance.fetchedProfilesAndCredentials.profiles.flattened()))
                    }

                    override fun onFailure(profilesFailureResponse: ProfilesFailureResponse) {
                        profilesResult.onFailure(profilesFailureResponse)
                    }
                }
        )
    }

    /**
     * Hands the flattened profile list to the Wi-Fi manager, whereas the public overload below
     * selects entries by SSID.
     */
    private fun removeNetworks(profiles: Profiles) {
        Log.d(TAG, "removeNetworks - ${profiles.flattened()}")
        weFiWiFiMgr.removeNetworks(profiles.flattened())
    }

    /**
     * Expects at least one SSID, because the first element is logged before anything else.
     * Failures reach profilesResult only when one is given.
     */
    fun removeNetworks(ssids: Array<String>, profilesResult: ProfilesResult? = null) {
        Log.d(TAG, "RemoveNetworks networksToRemove = ${ssids[0]}")

        // Reads profiles for all stored partitions, then keeps only those whose ssid appears in
        // the request.
        fetchProfilesForPartitionsFromDatabase(PartitionsFetcher.instance.fetchFromDatabase(null),
            ProfilesAndCredentials(), 0,
            object: FetchProfilesResult {

                override fun onFailure(profilesFailureResponse: ProfilesFailureResponse) {
                    profilesResult?.onFailure(profilesFailureResponse)
                }

                override fun onSuccess(profilesAndCredentials: ProfilesAndCredentials) {

                    // Each requested SSID passes through TextUtil.removeDoubleQuotes before it is
                    // compared with a profile's ssid.
                    val unquotedSsids = ArrayList<String>(ssids.size)
                    for (networkToRemove in ssids) {
                        unquotedSsids.add(TextUtil.removeDoubleQuotes(networkToRemove))
                    }

                    // Open and protected entries are filtered separately and then joined. An SSID
                    // that matches neither adds nothing, so removeList can be empty.
                    val openAPs = profilesAndCredentials.profiles.openAPS.filter{ key -> unquotedSsids.contains(key.ssid)}
                    val protectedAPs = profilesAndCredentials.profiles.protectedAPS.filter{ key -> unquotedSsids.contains(key.ssid)}
                    val removeList = openAPs + protectedAPs

                    Log.d(TAG, "RemoveNetworks openAPS = ${profilesAndCredentials.profiles.openAPS.filter{ key -> unquotedSsids.contains(key.ssid)}}")
                    Log.d(TAG, "RemoveNetworks openAPS = ${profilesAndCredentials.profiles.protectedAPS.filter{ key -> unquotedSsids.contains(key.ssid)}}")
                    Log.d(TAG, "RemoveNetworks = $removeList")

                    weFiWiFiMgr.removeNetworks(removeList)
                    }
                }
        )
    }

    private fun addNetworks(profiles: Profiles) {
        Log.d(TAG, "addNetworks - ${profiles.flattened()}")
        weFiWiFiMgr.addNetworks(profiles.flattened())
    }

    private fun fetchAuthorisation(context: Context, fetchAuthorisationResult: AuthorisationFetcher.FetchAuthorisationResult) {
        AuthorisationFetcher.instance.fetch(context, fetchAuthorisationResult)
    }


    /**
     * Callback through which the recursive helpers report either the accumulated result or the
     * first failure.
     */
    interface FetchProfilesResult {
        fun onSuccess(profilesAndCredentials: ProfilesAndCredentials)
        fun onFailure(profilesFailureResponse: ProfilesFailureResponse)
    }

    /**
     * Walks partitions by index: it fetches partition current, merges its result into
     * backendProfilesAndCredentials, then recurses with current + 1. With three partitions it
     * fetches indices 0, 1 and 2, and at 3 it reports the accumulator. With none it reports the
     * passed-in accumulator at once. A failure stops the walk, so later partitions are never
     * fetched.
     */
    internal fun fetchProfilesForPartitionsFromBackend(context: Context,
                                              authorisation: Authorisation,
                                              partitions: Partitions,
                                              backendProfilesAndCredentials: ProfilesAndCredentials,
                                              current: Int,
                                              fetchProfilesResult: FetchProfilesResult?) {
        // Fetches the partitions one after another, accumulating the results
        if (current < partitions.size) {
            ProfilesAndCredentialsFetcher.instance.fetchFromBackend(context, authorisation, partitions[current],
                    object: ProfilesAndCredentialsFetcher.ProfilesAndCredentialsResult {
                        override fun onFailure(profilesFailureResponse: ProfilesFailureResponse) {
                            fetchProfilesResult?.onFailure(profilesFailureResponse)
                        }

                        // The json argument is not used.
                        override fun onSuccess(profilesAndCredentials: ProfilesAndCredentials, json: String) {
                            // += changes the accumulator object that is passed down the recursion,
                            // so each top-level call needs a fresh ProfilesAndCredentials, as the
                            // callers here pass.
                            backendProfilesAndCredentials += profilesAndCredentials
                            fetchProfilesForPartitionsFromBackend(context, authorisation, partitions, backendProfilesAndCredentials,current + 1, fetchProfilesResult)
                        }
                    }
            )
        } else {
            // With a null listener the accumulated result is discarded.
            fetchProfilesResult?.onSuccess(backendProfilesAndCredentials)
        }
    }

    /**
     * Same index walk as the backend variant, but each partition is read from the database, so no
     * context or authorisation is needed. An empty list reports the passed-in accumulator straight
     * away.
     */
    internal fun fetchProfilesForPartitionsFromDatabase(partitions: Partitions,
                                                        databaseProfilesAndCredentials: ProfilesAndCredentials,
                                                        current: Int,
                                                        fetchProfilesResult: FetchProfilesResult?) {
        // Reads the partitions one after another, accumulating the results
        if (current < partitions.size) {
            ProfilesAndCredentialsFetcher.instance.fetchFromDatabase(partitions[current],
                    object: ProfilesAndCredentialsFetcher.ProfilesAndCredentialsResult {
                        override fun onFailure(profilesFailureResponse: ProfilesFailureResponse) {
                            fetchProfilesResult?.onFailure(profilesFailureResponse)
                        }

                        override fun onSuccess(profilesAndCredentials: ProfilesAndCredentials, json: String) {
                            // Merges into the shared accumulator, as in the backend variant,
                            // before moving to the next index.
                            databaseProfilesAndCredentials += profilesAndCredentials
                            fetchProfilesForPartitionsFromDatabase(partitions, databaseProfilesAndCredentials, current + 1, fetchProfilesResult)
                        }
                    }
            )
        } else {
            fetchProfilesResult?.onSuccess(databaseProfilesAndCredentials)
        }
    }

    /**
     * Removal runs before addition, so a profile present in both lists is removed first and then
     * added back.
     */
    internal fun updateProfiles(profilesToRemove: Profiles, profilesToAdd: Profiles) {
        Log.d(TAG, "Profiles to remove = $profilesToRemove")
        Log.d(TAG, "Profiles to add = $profilesToAdd")

        removeNetworks(profilesToRemove)
        addNetworks(profilesToAdd)
    }
}

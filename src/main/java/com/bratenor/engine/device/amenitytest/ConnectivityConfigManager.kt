/*
 * Reads and updates the three connectivity flags (bypass, Scan&Connect, profiles) held by
 * ConnectivityConfigKeeper, and applies profile side effects when they change. setState reads the
 * previous state, saves the new flags, logs an event with both old and new values, then installs
 * or removes profiles based on how the flags changed. The getters are suspend functions, and the
 * blocking and callback variants wrap them for callers that are not in a coroutine.
 */
package com.bratenor.engine.device.amenitytest

import android.content.Context
import com.bratenor.engine.device.events.Event
import com.bratenor.engine.device.events.EventsManager
import com.bratenor.engine.profiles.ProfileFetchJob
import com.bratenor.engine.profiles.general.GeneralProfileInstaller
import com.bratenor.engine.profiles.general.ProfilesKeeper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object ConnectivityConfigManager {

    suspend fun isProfilesEnabled(context: Context): Boolean {
        return ConnectivityConfigKeeper.getState(context)
            .isProfilesEnabled
    }

    suspend fun isBypassEnabled(context: Context): Boolean {
        return ConnectivityConfigKeeper.getState(context)
            .isBypassEnabled
    }

    suspend fun isScanAndConnectEnabled(context: Context): Boolean {
        return ConnectivityConfigKeeper.getState(context)
            .isScanAndConnectEnabled
    }

    fun isScanAndConnectEnabledBlocking(context: Context): Boolean {
        // runBlocking holds the calling thread until the keeper read finishes.
        return runBlocking {
            isScanAndConnectEnabled(context)
        }
    }

    suspend fun setState(context: Context, newState: ConnectivityConfigState) {
        // The old state must be read before saveState overwrites it, because the steps below
        // compare it with the new state.
        val oldState = ConnectivityConfigKeeper.getState(context)

        ConnectivityConfigKeeper.saveState(context,
            ConnectivityConfigState(
                isBypassEnabled = newState.isBypassEnabled,
                isScanAndConnectEnabled = newState.isScanAndConnectEnabled,
                isProfilesEnabled = newState.isProfilesEnabled
            )
        )

        // Each flag is logged as a string in both its new and old form, so a profiles change from
        // true to false records new_state_profiles "false" and old_state_profiles "true".
        EventsManager.addEvent(context,
            Event("connectivity_config", params = listOf(
                    "new_state_bypass" to newState.isBypassEnabled.toString(),
                    "new_state_scan" to newState.isScanAndConnectEnabled.toString(),
                    "new_state_profiles" to newState.isProfilesEnabled.toString(),
                    "old_state_bypass" to oldState.isBypassEnabled.toString(),
                    "old_state_scan" to oldState.isScanAndConnectEnabled.toString(),
                    "old_state_profiles" to oldState.isProfilesEnabled.toString(),
                )))

        // remove all profiles if both Scan&Connect and Profiles are disabled
        if (!newState.isProfilesEnabled && !newState.isScanAndConnectEnabled) {
            // When both flags are off, this runs and the else branch below also runs, so the
            // stored profiles are removed as well.
            GeneralProfileInstaller.clearAll(context)
        }

        if (newState.isProfilesEnabled) {
            // Profiles are fetched only when the flag changes from false to true, so saving an
            // unchanged enabled state does not fetch again.
            if (!oldState.isProfilesEnabled) {
                ProfileFetchJob.fetchAndAddProfiles(context)
            }
        } else {
            val profilesList = ProfilesKeeper.loadProfiles(context)

            // Clearing the saved list after removal means a second disabling call finds it empty
            // and skips the removal.
            if (profilesList.isNotEmpty()) {
                GeneralProfileInstaller.removeProfiles(context, profilesList)
                ProfilesKeeper.saveProfiles(context, listOf())
            }
        }

        if (!oldState.isScanAndConnectEnabled) {
            if (newState.isScanAndConnectEnabled) {
            }
        }
    }

    /**
     * Reads the bypass flag on an IO thread and reports it to [isEnabled] on the main thread.
     */
    fun isBypassEnabledCheck(context: Context, isEnabled: (Boolean) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = isBypassEnabled(context)

            // The flag is read on the IO dispatcher, and only the callback is posted to Main.
            CoroutineScope(Dispatchers.Main).launch { isEnabled(result) }
        }
    }

    /**
     * Reads the Scan&Connect flag on an IO thread and reports it to [isEnabled] on the main thread.
     */
    fun isScanAndConnectEnabledCheck(context: Context, isEnabled: (Boolean) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = isScanAndConnectEnabled(context)

            CoroutineScope(Dispatchers.Main).launch { isEnabled(result) }
        }
    }
}

/*
 * Pairs a static fetch call taking a Context with a callback that reports either a Passpoints list
 * or a failure.
 */
package com.bratenor.engine.profiles.passpoint

import android.content.Context

class PasspointsFetcher {
    companion object {
        private var passpoints: Passpoints? = null

        fun fetch(context: Context, fetchPasspointsResult: FetchPasspointsResult) {
        }
    }

    interface FetchPasspointsResult {
        fun onSuccess(passpoints: Passpoints)

        fun onFailure()
    }
}

package branchcallbacks

import android.util.Log
import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONObject

/**
 * Referral session listeners that only report; kind selects which.
 */
class SessionCallbacks(private val kind: Int) : Branch.BranchReferralInitListener {
    override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
        when (kind) {
            // A forced new session: its failure is logged.
            26 -> if (error != null) {
                Log.i("BranchSDK", error.message)
            }
        }
    }
}

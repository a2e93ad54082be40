package branchadapters

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONObject

/**
 * Hands a referral session's result to a listener of another shape; kind selects the shape.
 */
class ListenerAdapter(private val target: Any, private val kind: Int) : Branch.BranchReferralInitListener {
    override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
        when (kind) {
            // A listener of the content object and link properties: the content object is read
            // from the parameters only when the session came from a clicked link.
            6 -> {
                val universalObject =
                    if (referringParams != null && referringParams.optBoolean("+clicked_branch_link")) {
                        BranchUniversalObject.createInstance(referringParams)
                    } else {
                        null
                    }
                (target as Branch.BranchUniversalReferralInitListener)
                    .onInitFinished(universalObject, null, error)
            }
        }
    }
}

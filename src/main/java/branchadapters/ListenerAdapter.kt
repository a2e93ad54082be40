package branchadapters

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.util.LinkProperties
import org.json.JSONObject

/**
 * Hands a referral session's result to a listener of another shape; kind selects the shape.
 */
class ListenerAdapter(private val target: Any, private val kind: Int) : Branch.BranchReferralInitListener {
    override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
        when (kind) {
            // A listener of the content object and link properties: both are read from the
            // parameters only when the session came from a clicked link; the link's control
            // parameters are its "$" keys.
            6 -> {
                val clicked = referringParams != null && referringParams.optBoolean("+clicked_branch_link")
                val universalObject = if (clicked) BranchUniversalObject.createInstance(referringParams) else null
                val linkProperties = if (clicked) LinkProperties() else null
                linkProperties?.let { p -> referringParams!!.keys().forEach { if (it.startsWith("$")) p.addControlParameter(it, referringParams.optString(it)) } }
                (target as Branch.BranchUniversalReferralInitListener)
                    .onInitFinished(universalObject, linkProperties, error)
            }
        }
    }
}

/*
 * Inflates each onboarding page from the permission rationale layout and gives every holder the
 * same three click handlers, built once per adapter with steps 0, 1 and 2.
 */
package onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActionBarBinding
import app.injection.MultiRoleHolder
import app.ui.ItemAdapter
import com.caltenex.my.R

private typealias AdapterDelegatorImpl = ItemAdapter

class OnboardingAdapter(val inflater: LayoutInflater, val viewModel: MultiRoleHolder) :
    AdapterDelegatorImpl() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // attachToParent is false because the RecyclerView adds the view itself.
    val binding: ActionBarBinding =
        DataBindingUtil.inflate(
            inflater, R.layout.item_permission_rationale, parent, false)
    return OnboardingViewHolder(
        binding, joinHandler, nextHandler, signUpHandler)
  }

  /**
   * Step 0 goes to sign-up, step 1 advances the pager or asks a permission, and step 2 falls to
   * the login branch in StepClickHandler.
   */
  val joinHandler = StepClickHandler(this, 0)
  val nextHandler = StepClickHandler(this, 1)
  val signUpHandler = StepClickHandler(this, 2)
}

/*
 * Binds one onboarding page: it casts the item and binding, stores the item on the binding, marks
 * it dirty, gives the item the adapter's click handlers and runs the binding pass at once.
 */
package onboarding

import app.ui.base.BaseItem
import app.databinding.ActionBarBinding
import app.databinding.CardActionsBinding
import app.ui.BindingViewHolder

class OnboardingViewHolder(
    binding: ActionBarBinding,
    joinHandler: StepClickHandler,
    nextHandler: StepClickHandler,
    signUpHandler: StepClickHandler
) : BindingViewHolder(binding) {

  override fun bind(baseItem: BaseItem) {
    val item = baseItem as OnboardingItemViewModel
    // The constructor receives an ActionBarBinding, so bind needs it to also be a
    // CardActionsBinding or this cast throws ClassCastException.
    val cardActionsBinding = binding as CardActionsBinding
    // store the item and mark the view model binding dirty
    cardActionsBinding.item = item
    // The bit is ORed in under the binding's monitor, so bits already set stay set.
    synchronized(cardActionsBinding) {
      cardActionsBinding.mDirtyFlags = cardActionsBinding.mDirtyFlags or 4L
    }
    cardActionsBinding.notifyPropertyChanged(2)
    // These come from the fields below, which hold the same StepClickHandler instances for every
    // holder of one adapter.
    item.joinHandler = joinHandler
    item.nextHandler = nextHandler
    item.signUpHandler = signUpHandler
    // The pending pass runs now, with the flags set above.
    binding.executePendingBindings()
  }

  val joinHandler: (OnboardingItemViewModel) -> Unit = joinHandler

  val nextHandler: (OnboardingItemViewModel) -> Unit = nextHandler

  val signUpHandler: (OnboardingItemViewModel) -> Unit = signUpHandler
}

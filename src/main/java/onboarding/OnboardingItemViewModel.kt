/*
 * Holds one onboarding page's text, enabled flags and step index, plus three click callbacks.
 */
package onboarding

import androidx.databinding.ObservableField
import app.ui.base.BaseItem

class OnboardingItemViewModel(
  val title: ObservableField<String>?, val descriptionBottom: ObservableField<String>,
  val topEnabled: Boolean,
  val bottomEnabled: Boolean,
  val stepIndex: Int
) : BaseItem(0) {

  /**
   * bind in OnboardingViewHolder sets all three; reading one before that throws
   * UninitializedPropertyAccessException.
   */
  lateinit var joinHandler: (OnboardingItemViewModel) -> Unit

  lateinit var nextHandler: (OnboardingItemViewModel) -> Unit

  lateinit var signUpHandler: (OnboardingItemViewModel) -> Unit
}

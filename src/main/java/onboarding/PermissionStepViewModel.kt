/*
 * Holds the state the onboarding step handlers share: the navigation, analytics, permission and
 * client dependencies, a LiveData for results, the current page and one-shot request flags.
 */
package onboarding

import app.analytics.EventTracker
import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import app.ui.base.BaseViewModel
import app.zennovia.ZennoviaManager
import presentation.core.NavigationProcessor
import presentation.core.PermissionChecker
import presentation.core.ProfileStrings

class PermissionStepViewModel(
    val navigationProcessor: NavigationProcessor, val analyticsLogger: EventTracker, val permissionHelper: PermissionChecker,
    resources: Resources,
    val wefiClient: ZennoviaManager,
    val permissionRationaleHandler: ProfileStrings
) : BaseViewModel() {
  val resultLiveData = MutableLiveData<Any>()
  /**
   * Starts at -1; StepClickHandler acts specially only for pages 1 to 4.
   */
  @JvmField var currentPage: Int= -1
  /**
   * Each flag is set on its page's first click, before the request finishes, so a later click
   * advances even if the permission was refused.
   */
  @JvmField var phoneStateRequested: Boolean= false
  @JvmField var thirdStepDone: Boolean= false
  @JvmField var fourthStepDone: Boolean= false
  @JvmField var suggestedNetworksRequested: Boolean= false
  @JvmField var locationRequested: Boolean= false
}

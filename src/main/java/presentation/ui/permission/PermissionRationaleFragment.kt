/*
 * Shows six permission rationale pages in a horizontal ViewPager2 with swiping turned off, so
 * pages change only through the adapter's handlers and the page-change callback. onCreate fills
 * the PermissionStepViewModel's resultLiveData with one page model per description text and
 * registers the back-press callback. onBind hands the same view model to the layout and logs the
 * screen. onViewCreated attaches the adapter and page callback to the pager, and releaseBinding
 * disables the back callback and unregisters the page callback.
 */
package presentation.ui.permission

import app.analytics.EventTracker
import android.os.Bundle
import android.view.View
import androidx.databinding.ObservableField
import androidx.viewpager2.widget.ViewPager2
import callbacks.BackPressedCallback
import logging.AppLog
import app.databinding.ViewPagerBinding
import com.caltenex.my.R
import onboarding.OnboardingAdapter
import onboarding.OnboardingItemViewModel
import onboarding.PermissionStepViewModel
import app.injection.MultiRoleHolder
import app.supplier.ValueSupplier
import pager.PageChangeCallback
import app.ui.BindingFragment

class PermissionRationaleFragment : BindingFragment<ViewPagerBinding>() {
    /**
     * Must be assigned before onCreate, since onCreate and onBind both read it; the cast there
     * throws if it supplies anything but a PermissionStepViewModel.
     */
    lateinit var viewModel: ValueSupplier<*>

    @JvmField
    var selectedPage: Int = 0

    /**
     * Holds this fragment; it is registered on the pager in onViewCreated and removed again in
     * releaseBinding.
     */
    @JvmField
    val pageChangeCallback = PageChangeCallback(this, 2)

    /**
     * Added to the activity's back dispatcher in onCreate and only disabled, not removed, when the
     * binding is released.
     */
    @JvmField
    val backPressedCallback = BackPressedCallback(this, 5)

    override fun getLayoutResId() = R.layout.fragment_initial_permission_rationale

    override fun onBind(binding: ViewPagerBinding) {
        val permissionViewModel = viewModel.get() as PermissionStepViewModel
        binding.viewModel = permissionViewModel

        EventTracker.trackScreen("Welcome Screen")
    }

    override fun onPostBind(binding: ViewPagerBinding) {
    }

    override fun releaseBinding() {
        super.releaseBinding()
        backPressedCallback.setEnabled(false)
        binding?.viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissionViewModel = viewModel.get() as PermissionStepViewModel
        AppLog.debug()
        with(permissionViewModel.permissionRationaleHandler) {
            // Only the first page has the fourth flag set and only the last has the third flag
            // set; the sixth page reuses the fourth page's image.
            permissionViewModel.resultLiveData.value =
                    arrayOf(
                        OnboardingItemViewModel(ObservableField(""), screen1Description.text(), false, true,
                            R.drawable.permission_step_1),
                        OnboardingItemViewModel(ObservableField(""), screen2Description.text(), false, false,
                            R.drawable.permission_step_2),
                        OnboardingItemViewModel(ObservableField(""), screen3Description.text(), false, false,
                            R.drawable.permission_step_3),
                        OnboardingItemViewModel(ObservableField(""), screen4Description.text(), false, false,
                            R.drawable.permission_step_4),
                        OnboardingItemViewModel(ObservableField(""), screen5Description.text(), false, false,
                            R.drawable.permission_step_5),
                        OnboardingItemViewModel(ObservableField(""), screen6Description.text(), true, false,
                            R.drawable.permission_step_4))
        }

        // Passing this fragment as lifecycle owner makes the dispatcher drop the callback once the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.viewPager?.run {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // The adapter's handlers read this fragment (first) and the pager (second).
            adapter = OnboardingAdapter(layoutInflater, MultiRoleHolder(12, this@PermissionRationaleFragment, this))
            registerOnPageChangeCallback(pageChangeCallback)
            // Turns off user swipes.
            isUserInputEnabled = false
        }
    }
}

/** The handler's labels are raw fields that hold the rationale texts. */
@Suppress("UNCHECKED_CAST")
private fun ObservableField<*>.text() = this as ObservableField<String>

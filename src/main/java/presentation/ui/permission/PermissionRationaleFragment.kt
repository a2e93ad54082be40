package presentation.ui.permission

import app.analytics.EventTracker
import android.os.Bundle
import android.view.View
import androidx.databinding.ObservableField
import androidx.viewpager2.widget.ViewPager2
import callbacks.BackPressedCallback
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import app.databinding.ViewPagerBinding
import onboarding.OnboardingAdapter
import onboarding.OnboardingItemViewModel
import onboarding.PermissionStepViewModel
import pager.PageChangeCallback
import steps.StepListener
import supplier.ViewModelSupplier
import app.ui.BindingFragment

class PermissionRationaleFragment : BindingFragment<ViewPagerBinding>() {
    lateinit var viewModel: ViewModelSupplier

    @JvmField
    var selectedPage: Int = 0

    @JvmField
    val pageChangeCallback = PageChangeCallback(this, 2)

    @JvmField
    val backPressedCallback = BackPressedCallback(this, 5)

    override fun getLayoutResId() = 2131492972

    /**
     * Runs on every bind, so the screen is tracked each time a view is bound.
     */
    override fun onBind(binding: ViewPagerBinding) {
        val permissionViewModel = viewModel.get() as PermissionStepViewModel
        binding.viewModel = permissionViewModel

        EventTracker.trackScreen("Welcome Screen")
    }

    override fun onPostBind(binding: ViewPagerBinding) {
    }

    /**
     * Stops back handling and detaches the page listener registered in onViewCreated.
     */
    override fun releaseBinding() {
        super.releaseBinding()
        backPressedCallback.setEnabled(false)
        binding?.pager?.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissionViewModel = viewModel.get() as PermissionStepViewModel
        c_2.w()
        with(permissionViewModel.permissionRationaleHandler) {
            // Six rows built from the handler's labels. Only the first row has the fourth flag set
            // and only the last has the third flag set.
            permissionViewModel.resultLiveData.set(
                d_2.x(
                    arrayOf(
                        OnboardingItemViewModel(ObservableField(""), nameLabel, false, true,
                            2131231056),
                        OnboardingItemViewModel(ObservableField(""), emailLabel, false, false,
                            2131231057),
                        OnboardingItemViewModel(ObservableField(""), phoneLabel, false, false,
                            2131231058),
                        OnboardingItemViewModel(ObservableField(""), addressLabel, false, false,
                            2131231059),
                        OnboardingItemViewModel(ObservableField(""), cityLabel, false, false,
                            2131231060),
                        OnboardingItemViewModel(ObservableField(""), zipLabel, true, false,
                            2131231059))).toTypedArray())
        }

        // Tied to this fragment's lifecycle, so the dispatcher drops the callback on destroy. It
        // is also disabled in releaseBinding.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.pager?.run {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            setAdapter(OnboardingAdapter(layoutInflater, StepListener(12, this@PermissionRationaleFragment, this)))
            registerOnPageChangeCallback(pageChangeCallback)
            // Swiping is off, so pages change only from code.
            setUserInputEnabled(false)
        }
    }
}

/*
 * Settings screen that binds a StartViewModel taken from the injected supplier and pads its toggle
 * layout for the system bars. On creation it hooks a callback onto the SDK config, then reads the
 * operation mode, which can throw. If the arguments carry a deep link, it also marks the app
 * initialized.
 */
package presentation.ui.settings

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ui.base.BaseViewModel
import app.databinding.SettingsSwitchBinding
import app.adapter.TaggedAdapter
import presentation.R
import app.start.StartViewModel
import app.supplier.ValueSupplier
import app.ui.BindingFragment
import operation.OperationCallback

class AppSettingsFragment : BindingFragment<SettingsSwitchBinding>() {
    override fun getLayoutResId() = R.layout.fragment_app_settings

    lateinit var viewModel: ValueSupplier<*>

    override fun onPostBind(binding: SettingsSwitchBinding) {
        // The system-bar insets become padding on the toggle layout. Returning the insets
        // unconsumed lets other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.mToggleLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBind(binding: SettingsSwitchBinding) {
        // The supplier is untyped, so the cast throws ClassCastException if it holds anything
        // other than a StartViewModel.
        val settingsViewModel = viewModel.get() as StartViewModel
        binding.mSettingsViewModel = settingsViewModel
        // The close button goes back (TaggedAdapter's kind 19, as on the other screens).
        binding.mClickHandler = TaggedAdapter(this, 19)
        settingsViewModel.analyticsLogger.trackScreen("App Settings")
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settingsViewModel = viewModel.get() as StartViewModel
        val bundle = arguments
        val sdkWrapper = settingsViewModel.wefiClient
        val config = sdkWrapper.config
        // Once the SDK answers the operation-mode request, the shown SDK version is refreshed.
        val setAppManagedByUser = OperationCallback { settingsViewModel.wefiClientName.set(config.value.toString()) }
        // The callback is assigned before the operation-mode read below, so it is already in place
        // when that read runs.
        config.keyLocker = setAppManagedByUser
        // Only the exception matters here. If reading operationMode throws, it is logged; a
        // successful read is discarded.
        try {
            sdkWrapper.wefiClient.getOperationMode()
        } catch (ignored: Exception) {
            logging.AppLog.error()
        }
        // Whether the app is marked initialized depends only on the arguments; without a deep link
        // this step is skipped.
        if (BaseViewModel.hasDeepLinkIntent(bundle)) {
            BaseViewModel.setAppInitialized(settingsViewModel.context)
        }
    }
}

/*
 * Shows the stored settings version as text by writing it into the view model's `versionText`
 * value when invoked.
 */
package presentation.ui.settings

import appsettings.AppSettingsViewModel

internal class AppSettingsViewModelInit1(private val viewModel: AppSettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.versionText.value = viewModel.repository.settings.version.toString()
    }
}

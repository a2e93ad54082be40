package home

import com.google.android.material.tabs.TabLayout
import presentation.ui.main.MainViewModel

/**
 * The home screen's tab listener: the view model keeps which tab is selected (the flag set for the
 * second one), so the fragment can select it again after its view state is restored. Equal for the
 * same view model, so a repeated bind does not register it twice.
 */
data class MainTabListener(val viewModel: MainViewModel) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        viewModel.selectedTabFlag.set(tab.position == 1)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}

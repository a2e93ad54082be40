/*
 * A javax.inject provider. Each get reads the current fragment and the view-model holder from
 * their sources, then asks the holder for a StateModel bound to that fragment.
 */
package app.permission

import app.injection.LazyViewModelHolder
import app.network.ProviderFactory
import app.platform.StateModel
import di.FragmentHolder
import javax.inject.Provider
import presentation.ui.main.permission.PermissionRationaleFragment

/** Supplies the permission rationale screen's view model from that fragment's store. */
class PermissionViewModelProvider(
    module: Any?,
    val fragmentHolder: FragmentHolder,
    val factoryProvider: ProviderFactory,
    val providerId: Int
) : Provider<Any> {
    override fun get(): Any {
        // The cast throws ClassCastException if the holder carries any other fragment type.
        val fragment = fragmentHolder.instance as PermissionRationaleFragment
        val holder = factoryProvider.get() as LazyViewModelHolder
        return holder.getViewModel(fragment, StateModel::class)
    }
}

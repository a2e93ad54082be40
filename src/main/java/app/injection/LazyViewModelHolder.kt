/*
 * Gets a fragment-scoped ViewModel whose instance comes from a Dagger Lazy. On a miss, the
 * ViewModelProvider asks ViewModelFactory, which returns lazyViewModel.get().
 */
package app.injection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Lazy
import kotlin.reflect.KClass

class LazyViewModelHolder(val lazyViewModel: Lazy<*>) {
    val factory = ViewModelFactory(this@LazyViewModelHolder)

    fun getViewModel(fragment: Fragment, viewModelClass: KClass<*>): ViewModel {
        val viewModelStore = fragment.getViewModelStore()
        val viewModelProvider = ViewModelProvider(viewModelStore, factory)
        @Suppress("UNCHECKED_CAST")
        val modelClass = viewModelClass.java as Class<ViewModel>
        // qualifiedName is null for local and anonymous classes, so those are rejected before the
        // lookup.
        val qualifiedName = viewModelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")

        // Uses the same key format as ViewModelProvider's default key, so later calls for the same
        // class return the instance already in the fragment's store.
        return viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName", modelClass)
    }

}

/*
 * Ignores the requested class and returns whatever the holder's Lazy yields, cast unchecked to T,
 * so a mismatched type is not caught here.
 */
package app.injection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(val holder: LazyViewModelHolder) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return holder.lazyViewModel.get() as T
    }

}

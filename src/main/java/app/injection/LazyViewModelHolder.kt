package app.injection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import deferred.LazyValue
import extras.EmptyCreationExtras
import kclass.ClassReference
import support.ClassMapping
import support.ViewModelLookup

class LazyViewModelHolder(val lazyViewModel: LazyValue) {
    val factory = ViewModelFactory(this@LazyViewModelHolder)

    fun getViewModel(fragment: Fragment, viewModelClass: ClassReference): ViewModel {
        val viewModelStore = fragment.getViewModelStore()
        val extras = EmptyCreationExtras.INSTANCE
        val viewModelProvider = ViewModelLookup(viewModelStore, factory, extras)
        val modelClass = ClassMapping.kotlinClassOf(ClassMapping.javaClassOf(viewModelClass))
        // Local and anonymous classes have no qualified name, so they cannot form a store key.
        val qualifiedName = modelClass.qualifiedName()
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")

        // The key follows the default provider's format, so the same fragment store returns one
        // cached instance per class.
        return viewModelProvider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName")
    }

}

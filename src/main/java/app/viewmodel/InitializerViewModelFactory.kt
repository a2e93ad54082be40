/*
 * Factory that runs the first initializer registered for the requested class. If no initializer
 * matches, or it returns null, `requireNotNull` throws `IllegalArgumentException` naming the
 * class.
 */
package app.viewmodel

import androidx.lifecycle.X_2
import androidx.lifecycle.Z

class InitializerViewModelFactory(
        private vararg val initializers: ViewModelInitializer<*>
) : Z {
    override fun a(modelClass: Class<*>, extras: MutableCreationExtras): X_2 {
        val clazz = modelClass.kotlin
        // Matches on exact `KClass` equality, so a subclass does not match; with duplicates, the
        // earliest in argument order wins.
        val initializer = initializers.find { it.clazz == clazz }
        @Suppress("UNCHECKED_CAST")
        val viewModel = initializer?.initializer?.invoke(extras) as X_2?
        return requireNotNull(viewModel) {
            "No initializer set for given class ${clazz.qualifiedName}"
        }
    }
}

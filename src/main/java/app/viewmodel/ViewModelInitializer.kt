package app.viewmodel

import androidx.lifecycle.X_2
import kotlin.reflect.KClass

/**
 * Pairs a view-model class with the function that builds it.
 */
class ViewModelInitializer<T : X_2>(
    val clazz: KClass<T>,
    val initializer: (CreationExtras) -> T
)

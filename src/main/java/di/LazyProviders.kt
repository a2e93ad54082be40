package di

import app.supplier.ValueSupplier
import javax.inject.Provider

/** Turns a provider into the lazy value that a screen's injected field holds. */
object LazyProviders {

    /**
     * The provider runs on the first get() only; later calls return that same value. The value's
     * type is the field's (the provider itself is untyped), as the injectors assign it.
     */
    @JvmStatic
    fun <T> toLazy(provider: Provider<*>): ValueSupplier<T> {
        @Suppress("UNCHECKED_CAST")
        val value = lazy { provider.get() as T }
        return ValueSupplier { value.value }
    }
}

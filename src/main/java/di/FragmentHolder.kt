package di

/**
 * Holds the fragment that an injector is filling, for the providers that look up its view model.
 */
class FragmentHolder(@JvmField val instance: Any?) {
    companion object {
        @JvmStatic
        fun of(instance: Any?): FragmentHolder = FragmentHolder(instance)
    }
}

package di

/** Holds the screen being injected, for the view-model providers built for it. */
class FragmentHolder private constructor(val instance: Any) : javax.inject.Provider<Any> {

    override fun get(): Any = instance

    companion object {
        @JvmStatic
        fun of(instance: Any): FragmentHolder = FragmentHolder(instance)
    }
}

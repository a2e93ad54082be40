package function

/**
 * A one-argument mapping step that RxJava operators take as their Function.
 */
interface Mapper : io.reactivex.functions.Function<Any, Any> {
    fun invoke(value: Any): Any

    override fun apply(value: Any): Any = invoke(value)
}

package app.data

import io.reactivex.functions.Function

/**
 * Hands each response of a stream to [mapper]; [kind] names the call site and changes nothing.
 */
internal class MapFunction(private val mapper: ResponseMapper, private val kind: Int) : Function<Any, Any> {
    override fun apply(response: Any): Any = mapper.invoke(response) as Any
}

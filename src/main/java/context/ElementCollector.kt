/*
 * Used as a fold operation, it copies each visited element into the array at consecutive
 * positions.
 */
package context

import kotlin.jvm.internal.Ref.IntRef

class ElementCollector(
    val elements: Array<CoroutineContext>,
    val index: IntRef
) : Function2<Unit, ContextElementType, Unit> {
    override fun invoke(value: Unit, element: ContextElementType) {
        // The post-increment means the first element goes to index 0, and the array must have one
        // slot per element.
        val i = index.element++
        elements[i] = element
    }
}

/*
 * Defers a keyed lookup until invoke: kind picks one of three static functions, which gets the ref
 * and the key, and that function's result is returned.
 */
package app.deferred

import com.braze.storage.f0_2
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

class DeferredLookup(
    val ref: Ref.ObjectRef<*>,
    val key: String,
    val kind: Int,
    ) : Function0<Any?> {
        /**
         * Key-first form that fixes kind at 1.
         */
        constructor(key: String, ref: Ref.ObjectRef<*>) : this(ref, key, 1)

        override fun invoke(): Any? {
            return when (kind) {
            0 -> f0_2.a(ref, key)
            1 ->  com.braze.support.ReflectionUtils.e(key, ref)
            else ->  com.braze.triggers.managers.a.a(ref, key)
            }
        }
    }

/*
 * Substitution that returns null for any key not of type `b_2`. For a `b_2` key it returns the
 * key's projection, replacing it with an `OUT_VARIANCE` projection of the same type when `a()` is
 * true.
 */
package app.typeinference

import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.b_2
import kotlin.reflect.jvm.internal.impl.types.L
import kotlin.reflect.jvm.internal.impl.types.M_2
import kotlin.reflect.jvm.internal.impl.types.P_2
import kotlin.reflect.jvm.internal.impl.types.S_2
import kotlin.reflect.jvm.internal.impl.types.Variance

class InferenceKeySubstitution : M_2() {
    override fun g(key: L): P_2? =
            (key as? b_2)?.run {
                // Only the variance changes; the projected type is kept.
                if(projection.a()) {
                    S_2(projection.type, Variance.OUT_VARIANCE)
                } else projection
            }
}

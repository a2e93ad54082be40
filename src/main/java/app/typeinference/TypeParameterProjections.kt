/*
 * Groups an optional type parameter with two required projections.
 */
package app.typeinference

import kotlin.reflect.jvm.internal.impl.descriptors.S_2
import kotlin.reflect.jvm.internal.impl.types.v_2

class TypeParameterProjections(
        val typeParameter: S_2?,
        val inProjection: v_2,
        val outProjection: v_2
)

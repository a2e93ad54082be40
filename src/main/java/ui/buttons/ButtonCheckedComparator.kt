/*
 * Packs four comparison strategies into one Comparator, selected by kind, with target holding what
 * each needs: a ranker, a toggle group, a two-argument function or a key selector. A target of the
 * wrong type fails with a cast error on the first compare.
 */
package ui.buttons

import app.uxt.proto.ProtoOrder
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class ButtonCheckedComparator(val target: Any, private val kind: Int) : Comparator<Any> {

    override fun compare(lh: Any, rh: Any): Int {
        when (kind) {
            0 -> {
                val lhRank: TypeRanker = target as TypeRanker
                val i: Int = lhRank.rankOf(lh)
                // Equal ranks fall back to comparing class names, so distinct classes with the
                // same rank still get a stable order.
                val diff = i - lhRank.rankOf(rh)
                return if (diff == 0) lh::class.java.getName().compareTo(rh::class.java.getName()) else diff
            }
            1 -> {
                val lhButton = lh as MaterialButton
                val rhButton = rh as MaterialButton
                val group = target as MaterialButtonToggleGroup
                var diff = lhButton.o.compareTo(rhButton.o)
                if (diff == 0) {
                    // Ties are broken by pressed state, where false sorts before true, then by
                    // child index in the group.
                    diff = lhButton.isPressed().compareTo(rhButton.isPressed())
                    if (diff == 0) {
                        diff = group.indexOfChild(lhButton).compareTo(group.indexOfChild(rhButton))
                    }
                }
                return diff
            }
            2 -> {
                val s = target as Function2<Any, Any, Number>
                return s.invoke(lh, rh).toInt()
            }
            else -> {
                val lhType = lh as kotlin.reflect.jvm.internal.impl.types.v_2
                val selector = target as Function1<kotlin.reflect.jvm.internal.impl.types.v_2, Any>
                val lhKey = selector.invoke(lhType).toString()
                val rhType = rh as kotlin.reflect.jvm.internal.impl.types.v_2
                val rhKey = selector.invoke(rhType).toString()
                // Any kind other than 0, 1 and 2 compares the selector results as strings.
                return ProtoOrder.compareStrings(lhKey, rhKey)
            }
        }
    }
}

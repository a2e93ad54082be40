/*
 * Runs one of three deferred actions chosen by kind, with target, payload and done meaning
 * different things in each. Kind 0 passes payload and done to a ViewDataBindingBase dispatcher,
 * kind 1 repeats on animation frames for a SwipeDismissBehavior and view, and other kinds forward
 * a lifecycle event once.
 */
package app.util

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.google.android.material.behavior.SwipeDismissBehavior

class DeferredAction : Runnable {
    // Kind 0 hands an entry to a dispatcher, kind 1 keeps a swiped view settling,
    // kind 2 forwards a lifecycle event to a registry once.
    @JvmField val kind: Int
    @JvmField val target: Any?
    @JvmField val payload: Any?
    @JvmField var done: Boolean

    constructor(kind: Int, target: Any?, payload: Any?, done: Boolean) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.done = done
    }

    /**
     * Stores the event in target and the registry in payload, the order run casts them back in.
     */
    constructor(registry: LifecycleRegistry, event: Lifecycle.Event) {
        this.kind = 2
        this.target = event
        this.payload = registry
        this.done = false
    }

    override fun run() {
        when (kind) {
            0 -> {
                (target as ViewDataBindingBase).dispatcher.dispatch(payload as PendingEntry, done)
            }
            1 -> {
                val view = payload as View
                val behavior = target as SwipeDismissBehavior<*>
                val viewDragHelper = behavior.a
                // While behavior.a is non-null and its g() is true, this runnable is posted again
                // for the next animation frame; afterwards, only a done run calls l0 on
                // behavior.b.
                if (viewDragHelper != null && viewDragHelper.g()) {
                    val viewAnimators = Q.O_2.a
                    view.postOnAnimation(this)
                } else if (done) {
                    val dismissAction = behavior.b
                    if (dismissAction != null) {
                        dismissAction.l0(view)
                    }
                }
            }
            else -> {
                // Setting done after the first call makes later runs no-ops.
                if (!done) {
                    (payload as LifecycleRegistry).handleLifecycleEvent(target as Lifecycle.Event)
                    done = true
                }
            }
        }
    }
}

/*
 * Animation listener that acts on an action bar context view when an animation ends, unless it was
 * cancelled first. beginAnimation calls into the view and clears the cancel flag, and
 * markCancelled sets it. If the flag is set, finishAnimation does nothing; otherwise it clears a
 * field of the view and passes the stored visibility mode back to it.
 */
package cache.reader;

import viewsupport.AnimationListener;

import androidx.appcompat.widget.ActionBarContextView;

import kotlin.reflect.jvm.internal.impl.types.z_2;

public final class ActionBarCloseCallback implements AnimationListener {
    public Object actionBarView;
    public int visibilityMode;
    public boolean canceled;

    public ActionBarCloseCallback(z_2 actionBarView, int visibilityMode, boolean canceled) {
        this.actionBarView = actionBarView;
        this.visibilityMode = visibilityMode;
        this.canceled = canceled;
    }

    @Override
    public void finishAnimation() {
        if (this.canceled) {
            return;
        }
        ActionBarContextView actionBarView = (ActionBarContextView) this.actionBarView;
        actionBarView.f = null;
        ActionBarContextView.b(actionBarView, this.visibilityMode);
    }

    @Override
    public void markCancelled() {
        this.canceled = true;
    }

    @Override
    public void beginAnimation() {
        ActionBarContextView.a((ActionBarContextView) this.actionBarView);
        // The flag is cleared at each start, so a listener cancelled once can run its end step on
        // a later animation.
        this.canceled = false;
    }

    public ActionBarCloseCallback() {}
}

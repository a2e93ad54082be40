package app.factory;

import app.ui.base.BaseItem;

import callback.ItemChangeListener;

import java.util.ArrayDeque;

/**
 * One callback object whose kind picks its job. Kind 26 (built from the kind alone) is a small pool
 * of reusable objects (first). Built with an owner, it hands on the events of the owner's list: a
 * value given to invoke is the item picked, passed to the owner's onItemChanged. The bindings that
 * set the owner later (a view model) build it from the kind and a flag, which is ignored.
 */
public final class CallbackBinder {
    public final int kind;
    public Object owner;
    public final ArrayDeque<Object> first = new ArrayDeque<>();

    public CallbackBinder(int kind) {
        this.kind = kind;
    }

    public CallbackBinder(int kind, boolean flag) {
        this.kind = kind;
    }

    public CallbackBinder(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /** The item of the owner's list that was picked goes to the owner's onItemChanged. */
    public void invoke(Object value) {
        ((ItemChangeListener) owner).onItemChanged((BaseItem) value);
    }
}

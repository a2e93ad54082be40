package app.factory;

import app.ui.base.BaseItem;

import app.zennovia.ZennoviaListener;

import callback.ItemChangeListener;

import java.util.ArrayDeque;
import java.util.List;

/**
 * One callback object whose kind picks its job. Kind 26 (built from the kind alone) is a small pool
 * of reusable objects (first). Built with an owner, it hands on the events of the owner's list: a
 * value given to invoke is the item picked, passed to the owner's onItemChanged. The bindings that
 * set the owner later (a view model) build it from the kind and a flag, which is ignored. Kind 13 is
 * the SDK client's listener that a screen installs (the nearby Wi-Fi screen): the SDK's start and
 * its search results go on to the owner, itself a ZennoviaListener.
 */
public final class CallbackBinder implements ZennoviaListener {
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

    /** The SDK is (already) initialized: the owner starts, as on the SDK's own start. */
    public void onInitialized() {
        onStart();
    }

    @Override
    public void onStart() {
        ((ZennoviaListener) owner).onStart();
    }

    @Override
    public void onResults(List list) {
        ((ZennoviaListener) owner).onResults(list);
    }
}

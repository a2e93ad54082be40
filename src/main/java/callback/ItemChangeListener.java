package callback;

import app.ui.base.BaseItem;

/**
 * Receives the item events of a binding's list (an item picked or changed). The bindings named
 * this callback under several packages and method names; they point at this one.
 */
public interface ItemChangeListener {
    void onItemChanged(BaseItem item);
}

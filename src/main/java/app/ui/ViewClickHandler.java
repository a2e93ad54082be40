/*
 * Click listener bound to one item and its view holder: mode 0 passes the item to the holder's
 * click handler, and any other mode passes it to the selection handler.
 */
package app.ui;

import android.view.View;

public final class ViewClickHandler implements View.OnClickListener {
    public final int mode;
    public final ItemViewHolder holder;
    public final BooleanStateBase item;

    public ViewClickHandler(ItemViewHolder holder, BooleanStateBase item, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.item = item;
    }

    public final void onClick(View view) {
        BooleanStateBase item = this.item;

        switch (mode) {
            case 0:
                holder.getClickHandler().invoke(item);
                break;
            default:
                holder.getSelectionHandler().invoke(item);
        }
    }
}

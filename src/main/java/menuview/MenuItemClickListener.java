package menuview;

/** Marks a menu view's item-click handler. */
public interface MenuItemClickListener {
}

package tasks

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import app.prefs.ConfigHolder

/**
 * Work posted to run later; kind picks it. Kind 3: a cascading menu's hovered item, once the hover
 * has lasted. The menu shown after the hovered one is closed (at once, without its animation) and
 * the hovered item opens its submenu.
 */
class DeferredTask(
    private val holder: Any,
    private val nextInfo: Any?,
    private val item: Any,
    private val menu: Any,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            3 -> {
                val popup = (holder as ConfigHolder).wrapped!!
                if (nextInfo != null) {
                    ConfigHolder.setFieldOf(popup, ConfigHolder.CASCADING_MENU_POPUP, "mShouldCloseImmediately", true)
                    (ConfigHolder.fieldOf(nextInfo, nextInfo.javaClass, "menu") as MenuBuilder).close(false)
                    ConfigHolder.setFieldOf(popup, ConfigHolder.CASCADING_MENU_POPUP, "mShouldCloseImmediately", false)
                }
                val menuItem = item as MenuItem
                if (menuItem.isEnabled && menuItem.hasSubMenu()) {
                    (menu as MenuBuilder).performItemAction(menuItem, Menu.FLAG_PERFORM_NO_CLOSE)
                }
            }
        }
    }
}

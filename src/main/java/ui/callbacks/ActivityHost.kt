package ui.callbacks

import android.app.Activity

/**
 * Something that shows its screen in an activity; DialogClickHandler kind 0 closes that activity.
 */
interface ActivityHost {
    val activity: Activity
}

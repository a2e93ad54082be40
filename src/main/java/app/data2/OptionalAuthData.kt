package app.data2

import domain.interactor.auth.NotificationType

/**
 * @param limitReached - indicates if limit has been reached
 * @param timeToWaitSeconds - number of seconds to wait
 * @param availableNotifications - available notifications
 * @param notificationSentBy - the last notification type that has been sent to the user
 */
data class OptionalAuthData(
    val limitReached: Boolean?,
    val timeToWaitSeconds: Int?,
    val availableNotifications: List<*>,
    val notificationSentBy: NotificationType?,
)

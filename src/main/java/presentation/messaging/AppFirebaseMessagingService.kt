/*
 * Receives Firebase Cloud Messaging pushes and token refreshes, and turns them into system
 * notifications, app events and push-token registration. onCreate must run first: it injects the
 * lateinit fields from the application's injector and reads both channel ids, which every later
 * method uses. Braze pushes go to Braze's own handler. Other messages either mark the config stale
 * and stop, or are decoded from the data payload by msg_type into reward, info or plain
 * notifications, falling back to the notification block. Every display path is gated by the
 * PREF_USER_IS_NOTIFICATION_ENABLED preference, which defaults to true when unset.
 */
package presentation.messaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import app.analytics.EventTracker
import app.adapter.TaggedAdapter
import app.listen.Listener
import app.listen.ListenerSource
import logging.Logger
import com.segment.analytics.kotlin.core.platform.plugins.logger.LogKind
import com.segment.analytics.kotlin.core.platform.plugins.logger.log
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import io.reactivex.processors.FlowableProcessor
import java.io.IOException
import java.net.URL
import dagger.internal.Preconditions
import javax.inject.Inject
import kotlin.random.Random
import storage.AppStorage
import presentation.App
import presentation.MainActivity
import presentation.core.Event
import app.payment.TokenParam
import app.payment.RegisterPushTokenUseCase
import pushtoken.TokenSaveTask

/**
 * Acts as its own ListenerSource by exposing the injected TaggedAdapter, so calling getListener
 * before onCreate has injected the fields throws UninitializedPropertyAccessException.
 */
class AppFirebaseMessagingService : FirebaseMessagingService(), ListenerSource {

    @Inject
    lateinit var storage: AppStorage
    @Inject
    lateinit var eventProcessor: FlowableProcessor<Event>
    @Inject
    lateinit var pushTokenUseCase: RegisterPushTokenUseCase
    @Inject
    lateinit var dispatchingAndroidInjector: TaggedAdapter
    @Inject
    lateinit var analyticsLogger: EventTracker

    /**
     * Both channel ids stay empty until onCreate fills them from string resources; the display
     * methods build notifications against whatever value they hold.
     */
    private var channelId: String = ""
    private var rewardChannelId: String = ""
    private val gson: Gson = GsonBuilder()
        .setStrictness(Strictness.LENIENT)
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'\"")
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    override fun getListener(): Listener {
        return dispatchingAndroidInjector
    }

    override fun onCreate() {
        // Inject this service through the application's injector
        val application = getApplication()
        if (application !is ListenerSource) {
            throw RuntimeException(
                "${application.javaClass.canonicalName} does not implement ${ListenerSource::class.java.canonicalName}"
            )
        }
        val injector = application.getListener()
        // Throws NullPointerException with the application class in the message if the injector is
        // null, before the cast is attempted.
        Preconditions.checkNotNull(injector, "%s.androidInjector() returned null", application.javaClass)
        (injector as TaggedAdapter).inject(this)
        super.onCreate()
        channelId = getString(R.string.notification_channel_id)
        rewardChannelId = getString(R.string.reward_notification_channel_id)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        Logger.warn("Receiving push message=${message.from}")

        // A Braze push is handed to Braze only while the user preference is on; otherwise it is
        // dropped, and none of the code below runs.
        if (BrazeFirebaseMessagingService.isBrazePushNotification(message)) {
            if (storage.preferences.getBoolean("PREF_USER_IS_NOTIFICATION_ENABLED", true)) {
                BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, message)
            }
        } else {
            val data: Map<String, String>? = message.data
            // The mere presence of the CONFIG_STATE key, whatever its value, persists the stale
            // flag and publishes CONFIG_STALE. Returning here means no channel is created and
            // nothing is shown.
            if (data != null && data.containsKey("CONFIG_STATE")) {
                Logger.warn("Config Stale")
                storage.preferences.edit().putBoolean("PREF_CONFIG_STALE", true).apply()
                eventProcessor.onNext(Event.CONFIG_STALE)
                return
            }

            // Channels are registered on every non-Braze, non-config message. Registering an id
            // that already exists does not reset the importance the user has chosen for it.
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannelName = getString(R.string.notification_channel_name)
            val notificationChannel = NotificationChannel(
                    channelId,
                    notificationChannelName,
                    NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)

            val rewardNotificationChannelName =
                getString(R.string.reward_notification_channel_name)
            // High importance lets reward pushes make a sound and appear as heads-up
            // notifications, while plain pushes use the default channel.
            val rewardNotificationChannel = NotificationChannel(
                    rewardChannelId,
                    rewardNotificationChannelName,
                    NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(rewardNotificationChannel)

            val payload = message.data
            val notification = message.notification
            // When a message carries a data payload, that payload wins and the notification block
            // is ignored, even if both are present.
            if (payload.isNotEmpty()) {
                Logger.warn("Message data payload received")
                Logger.warn("Message Notification Body = $payload")
                try {
                    // The body is itself a JSON string, for example msg_type "reward" with body
                    // {"user_id":42,"title":"Hi","message":"You
                    // earned","reward":{"latest_topup":2.5}}. If body is missing, Gson's fromJson
                    // returns null for the null string.
                    val msgType = payload["msg_type"]
                    val msgBody = payload["body"]

                    if (msgType == "reward") {
                        // A null result, from a missing body, reaches showRewardNotification,
                        // which returns without showing anything.
                        val reward = gson.fromJson(msgBody, NotificationReward::class.java)
                        showRewardNotification(reward)
                    } else {
                        when (msgType) {
                            "info" -> {
                                val infoNotification = gson.fromJson(msgBody, InfoNotification::class.java)
                                if (infoNotification == null ||
                                    !storage.preferences.getBoolean("PREF_USER_IS_NOTIFICATION_ENABLED", true)
                                ) {
                                    return
                                }

                                infoNotification.run {
                                    // A null user_id shows the push to any user. A set user_id
                                    // must match the stored user id, or the push is dropped.
                                    if (userId != null && userId != storage.getUserId()) return

                                    val baseNotification =
                                        BaseNotification(this.title, this.message)
                                    val imageUrl = this.imageUrl?.toString()
                                    showBaseNotification(baseNotification, imageUrl)
                                    return
                                }
                            }
                            else -> {
                                // Any other msg_type, including a missing one, is decoded as a
                                // plain notification without a picture. A null decode result still
                                // posts a notification with an empty title and text.
                                val baseNotification =
                                    gson.fromJson(msgBody, BaseNotification::class.java)
                                showBaseNotification(baseNotification, null)
                                return
                            }
                        }
                    }
                } catch (e: Exception) {
                    val errorMessage = "notification parse error: $e"
                    Logger.error(errorMessage)
                    App.segmentClient.log(errorMessage, LogKind.ERROR)
                }
            } else if (notification != null) {
                val msgTitle = notification.title
                val msgBody = notification.body
                Logger.warn("Message Notification Body = $msgBody")
                val baseNotification = BaseNotification(msgTitle, msgBody)
                val msgImage = notification.imageUrl

                // The image URI is passed as a string so showBaseNotification can download it.
                val pictureUrl = msgImage.toString()
                showBaseNotification(baseNotification, pictureUrl)
            }
        }
    }

    /**
     * Builds and posts a plain notification on the default channel. When a picture URL is given,
     * the image is downloaded synchronously, so the call blocks until the download finishes or
     * fails.
     */
    private fun showBaseNotification(baseNotification: BaseNotification?, pictureUrl: String?) {
        if (storage.preferences.getBoolean("PREF_USER_IS_NOTIFICATION_ENABLED", true)) {
            // A null notification or null fields become empty strings, so the builder never
            // receives null text.
            val message = baseNotification?.message ?: ""
            val title = baseNotification?.title ?: ""
            val intentBody = Intent(this, MainActivity::class.java)
            // Reuses an existing MainActivity instead of stacking a new one. Plain pushes share
            // request code 0; reward pushes use 1, so neither is handed the other's extras.
            intentBody.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            val msgPendingIntent =
                PendingIntent.getActivity(this, 0, intentBody, PendingIntent.FLAG_IMMUTABLE)
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val builder = NotificationCompat.Builder(this, channelId).apply {
                setSmallIcon(R.drawable.ic_notification_logo)
                setContentTitle(title)
                setContentText(message)
                setStyle(NotificationCompat.BigTextStyle().bigText(message))
                setSound(defaultSoundUri)
                setContentIntent(msgPendingIntent)
                setPriority(NotificationCompat.PRIORITY_DEFAULT)
                setAutoCancel(true)
            }

            // A decoded picture replaces the BigTextStyle. If the download does not decode to an
            // image, the stream decode returns null and the text style stays. An IOException,
            // including MalformedURLException, is logged and the text-only notification is still
            // posted.
            if (pictureUrl != null) {
                try {
                    val connection = URL(pictureUrl).openConnection()
                    val picture: Bitmap? = BitmapFactory.decodeStream(connection.getInputStream())
                    if (picture != null) {
                        val style = NotificationCompat.BigPictureStyle().bigPicture(picture)
                        builder.setStyle(style)
                    }
                } catch (e: IOException) {
                    Logger.error("Failed with exception={$e}.")
                }
            }

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Plain ids are drawn from 1000 to 9,999,999. Reward ids start at 10,000,001, so the
            // two kinds never collide, and each push gets a new id instead of replacing an earlier
            // one.
            val notificationId = Random.nextInt(
                1000,
                10 * 1000 * 1000
            )
            // Nothing is posted when the user has blocked the app's notifications at system level,
            // and no error is raised.
            when {
                notificationManager.areNotificationsEnabled() -> notificationManager.notify(
                    notificationId,
                    builder.build()
                )
            }
        }
    }

    /**
     * Shows a high-priority reward notification, logs an analytics event and emits
     * REWARD_NOTIFICATION. A null reward, a user_id that differs from the stored id (a missing
     * user_id never matches), or a disabled preference returns before any of this happens.
     */
    private fun showRewardNotification(reward: NotificationReward?) {
        val reward = reward ?: return
        val notificationUserId = reward.userId
        val localUserId = storage.getUserId()
        if (notificationUserId != localUserId ||
            !storage.preferences.getBoolean("PREF_USER_IS_NOTIFICATION_ENABLED", true)
        ) {
            return
        }
        val title = reward.title ?: ""
        val message = reward.message ?: ""
        // The extras let MainActivity recognise a tap on a reward notification.
        val bubbleIntent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("NOTIFICATION_TYPE", "REWARD_NOTIFICATION")
            putExtra("NOTIFICATION_ID", 101)
        }
        val bubblePendingIntent: PendingIntent =
            PendingIntent.getActivity(this, 1, bubbleIntent, PendingIntent.FLAG_IMMUTABLE)

        val replyLabel: String = getString(R.string.remote_reply_label)

        // The action has no icon, and tapping it opens the same reward intent as tapping the
        // notification body.
        val bubble: NotificationCompat.Action = NotificationCompat.Action.Builder(
            null,
            replyLabel,
            bubblePendingIntent
        ).build()

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val builder = NotificationCompat.Builder(this, rewardChannelId).apply {
            setSmallIcon(R.drawable.ic_notification_logo)
            setContentTitle(title)
            setContentText(message)
            setStyle(NotificationCompat.BigTextStyle().bigText(message))
            setSound(defaultSoundUri)
            setContentIntent(bubblePendingIntent)
            addAction(bubble)
            setPriority(NotificationCompat.PRIORITY_MAX)
            setAutoCancel(true)
        }
        val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Reward ids fall between 10,000,001 and 19,999,999, above the plain-notification range.
        val notificationId = Random.nextInt(
                10000000+1,
                10000000 + 10000000
            )
        when {
                notificationManager.areNotificationsEnabled() -> notificationManager.notify(
                    notificationId,
                    builder.build()
                )
            }

        // Runs even when system notifications are blocked, as long as the user check passed. A
        // missing latest_topup is logged as 0.0, and 2.5f becomes 2.5.
        val earnings = reward.reward?.latestTopup?.toDouble() ?: 0.0
        analyticsLogger.firebase.logEvent(
            "earn_virtual_currency",
            bundleOf("virtual_currency_name" to "trumans", "quantity" to earnings)
        )
        eventProcessor.onNext(Event.REWARD_NOTIFICATION)
    }

    /**
     * Subscribes to the PUSH_RC topic on every token refresh, including before login. A stored
     * user id of -1L stops here, so the token is registered only once a user id exists. Otherwise
     * the token is sent together with the device's ANDROID_ID.
     */
    override fun onNewToken(token: String) {
        Logger.warn("Refreshed token received")
        FirebaseMessaging.getInstance().subscribeToTopic("PUSH_RC")
        Logger.warn("Subscription PUSH_RC.. done")
        if (storage.getUserId() == -1L) return
        val androidId: String = Settings.Secure.getString(
            applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        pushTokenUseCase.execute(
            TokenSaveTask(this, token, androidId),
            TokenParam(token, androidId = androidId))
    }
}

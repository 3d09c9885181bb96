/*
 * Handles incoming push messages and FCM token updates. A data payload is read by fixed keys, and
 * its numeric pushType is mapped through PushType to a MessageType. Each type triggers one side
 * effect, such as a blocking-event insert, a preference write, a bid or full data wipe, or a log
 * dump. It then sends a local broadcast carrying the type code and increments AppState.count.
 * Separately, a system notification is shown whenever both title and body are non-empty. Database
 * and file work runs in GlobalScope coroutines, so receivers may get the broadcast before those
 * writes finish.
 */
package ru.ixdavia.lidertrans.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.state.AppState
import app.core.AnalyticsUtils
import app.core.AppHelper
import app.core.FabricLogUtils
import app.database.DriverDatabaseHolder
import app.storage.DebugLog
import app.storage.PrefsHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.database.entity.BlockEvent
import ru.ixdavia.lidertrans.data.enums.MessageType
import ru.ixdavia.lidertrans.data.enums.PushType
import ru.ixdavia.lidertrans.presentation.root.MainActivity

class FirebaseMessageService : FirebaseMessagingService() {

    /**
     * Keys looked up in RemoteMessage.data; a missing key yields null rather than an error.
     */
    private val sourceKey = "source"
    private val titleKey = "title"
    private val bodyKey = "body"
    private val pushTypeKey = "pushType"
    private val boundEntityIdKey = "boundEntityId"
    /**
     * Messages whose source equals this value skip type handling entirely but can still produce a
     * notification.
     */
    private val deliverySource = "delivery"

    /**
     * The insert is launched asynchronously; callers continue immediately and do not learn whether
     * it succeeded.
     */
    private fun addNewBlockingEvent(blockEvent: BlockEvent) {
        GlobalScope.launch {
            DriverDatabaseHolder.database.blockingEventsDao().insert(blockEvent)
        }
    }

    private fun clearCurrentBid() {
        GlobalScope.launch {
            // The bid, its points (stored with it) and the route file are cleared
            DriverDatabaseHolder.database.currentBidDao().clear()
            AppHelper.deleteBidRouteFile()
            // Removed in the same coroutine, after the route file is deleted, so the preference
            // and the file are cleared together.
            PrefsHelper.remove(applicationContext, "lidertrans_settings", "last_update_bid_route")
        }
    }

    /**
     * Only the data map drives behaviour; a message with an empty data map records the first
     * analytics event and then stops.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        AnalyticsUtils.trackEvent("OnMessageReceived", "ok")

        if (remoteMessage.data.isEmpty()) {
            return
        }

        val source = remoteMessage.data[sourceKey]
        val title = remoteMessage.data[titleKey]
        val body = remoteMessage.data[bodyKey]
        val pushType = remoteMessage.data[pushTypeKey]
        val boundEntityId = remoteMessage.data[boundEntityIdKey]

        AnalyticsUtils.trackEvent("title", title)
        AnalyticsUtils.trackEvent("body", body)
        AnalyticsUtils.trackEvent("type", pushType)
        AnalyticsUtils.trackEvent("boundEntityId", boundEntityId)

        // For example, source "delivery" with pushType "3" skips this block, while a null source
        // with pushType "3" is parsed and dispatched.
        if (source != deliverySource && pushType != null) {
            // A pushType that is not a decimal integer, and codes that PushType does not know, map
            // to null and are ignored.
            val pushTypeEnum = pushType.toIntOrNull()?.let { PushType.fromCode(it) }
            if (pushTypeEnum != null) {
                when (val messageType = MessageType.fromPushTypeCode(pushTypeEnum)) {
                    MessageType.RequestFuelLevel -> {
                        // RequestFuelLevel and AcceptanceAct both need an entity id; without one,
                        // nothing is stored and no broadcast is sent.
                        if (boundEntityId != null) {
                            addNewBlockingEvent(BlockEvent(messageType.code, boundEntityId))
                            sendTypeBroadcast(messageType)
                        }
                    }
                    MessageType.AcceptanceAct -> {
                        if (boundEntityId != null) {
                            addNewBlockingEvent(BlockEvent(messageType.code, boundEntityId))
                            sendTypeBroadcast(messageType)
                        }
                    }
                    MessageType.RequestToCarUpdateData -> {
                        // This blocking event is recorded without an entity id, so it does not
                        // depend on boundEntityId.
                        addNewBlockingEvent(BlockEvent(messageType.code))
                        sendTypeBroadcast(messageType)
                    }
                    MessageType.DropData -> {
                        // Settings are cleared synchronously, but the table wipe and file deletion
                        // are launched, so the broadcast below can arrive while data still exists.
                        AppHelper.clearSettings()
                        GlobalScope.launch {
                            DriverDatabaseHolder.database.clearAllTables()
                            AppHelper.deleteBidRouteFile()
                        }
                        sendTypeBroadcast(messageType)
                    }
                    // All three bid-related types share the same asynchronous clear of the current
                    // bid before broadcasting.
                    MessageType.BidChange, MessageType.BidOperation, MessageType.BidStopForced -> {
                        clearCurrentBid()
                        sendTypeBroadcast(messageType)
                    }
                    MessageType.AppStatus -> {
                        FabricLogUtils.allLogs()
                        sendTypeBroadcast(messageType)
                    }
                    MessageType.TemperatureRegime -> {
                        // Values are stored and broadcast only when boundEntityId parses as a
                        // Long; "42" stores 42 with the title and body, while "abc" or a missing
                        // id does nothing.
                        boundEntityId?.toLongOrNull()?.let {
                            PrefsHelper.put(
                                applicationContext,
                                "lidertrans_settings",
                                "need_temperature_regime_id",
                                it
                            )
                            PrefsHelper.put(
                                applicationContext,
                                "lidertrans_settings",
                                "need_temperature_regime_title",
                                title
                            )
                            PrefsHelper.put(
                                applicationContext,
                                "lidertrans_settings",
                                "need_temperature_regime_message",
                                body
                            )
                            sendTypeBroadcast(messageType)
                        }
                    }
                    MessageType.DeliveryOn -> {
                        // DeliveryOn and DeliveryOff write the same key, so the most recent push
                        // of either type wins.
                        PrefsHelper.put(applicationContext, "lidertrans_settings", "delivery_on", true)
                        sendTypeBroadcast(messageType)
                    }
                    MessageType.DeliveryOff -> {
                        PrefsHelper.put(applicationContext, "lidertrans_settings", "delivery_on", false)
                        sendTypeBroadcast(messageType)
                    }
                    MessageType.ApproveIncident -> {
                        // The raw boundEntityId string is stored without parsing, unlike the
                        // temperature-regime case.
                        PrefsHelper.put(App.getAppContext(), "lidertrans_settings", "approve_incident", boundEntityId)
                        sendTypeBroadcast(messageType)
                    }
                    MessageType.ReminderDriverToCall -> {
                        PrefsHelper.put(App.getAppContext(), "lidertrans_settings", "reminder_driver_to_call", true)
                        sendTypeBroadcast(messageType)
                    }
                    else -> {
                        // Any other mapped type only logs a debug line, but is still broadcast so
                        // listeners see it.
                        DebugLog.logDebug(
                            "notification",
                            "empty push type"
                        )
                        sendTypeBroadcast(messageType)
                    }
                }
            }
        }

        // Runs regardless of source or type, so a delivery-source message with a title and body
        // still shows a notification.
        if (title.isNullOrEmpty().not() && body.isNullOrEmpty().not()) {
            showNotification(title, body)
        }
    }

    /**
     * The token is saved even when empty; it is forwarded by FabricLogUtils.sendFcmToken only when
     * non-empty.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        AnalyticsUtils.trackEvent("FirebaseMessageService:", token)
        PrefsHelper.put(applicationContext, "lidertrans_settings", "fcm_token", token)
        if (token.isNotEmpty()) {
            FabricLogUtils.sendFcmToken()
        }
    }

    // Small notification icon drawable resource
    private fun getNotificationIconRes(): Int {
        return R.drawable.ic_notification
    }

    /**
     * Receivers must register for this class's fully qualified name as the action and read the
     * integer extra "type". Each call also bumps the shared AppState.count.
     */
    private fun sendTypeBroadcast(type: MessageType) {
        AppState.count = AppState.count + 1
        val intent = Intent(FirebaseMessageService::class.java.name)
        intent.putExtra("type", type.code)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Tapping opens MainActivity with CLEAR_TOP. Request code 0 with FLAG_UPDATE_CURRENT reuses
     * one PendingIntent across all notifications.
     */
    private fun showNotification(title: String?, body: String?) {
        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The channel id given here must match the one created below, or the notification has no
        // channel on Android O and later.
        val notificationBuilder = NotificationCompat.Builder(this, "ru.ixdavia.lidertrans.services.FirebaseMessageService")
            .setSmallIcon(getNotificationIconRes())
            .setLargeIcon(BitmapFactory.decodeResource(App.getAppContext().resources, R.mipmap.ic_launcher))
            .setColor(ContextCompat.getColor(App.getAppContext().applicationContext, R.color.colorPrimary))
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The channel is recreated on every call; on Android, creating a channel that already
        // exists with the same id does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "ru.ixdavia.lidertrans.services.FirebaseMessageService",
                FirebaseMessageService::class.java.name, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // The fixed id 0 means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build())
    }
}

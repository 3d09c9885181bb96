/*
 * Drives the app's push handling end to end under Robolectric. Each test resets the backend and
 * database through PushHost.fresh, signs a driver in and feeds data maps to push. It then checks
 * what each push left in settings, the database DAOs, the notification manager, local broadcasts
 * and a Firebase Realtime Database reference. Effects that show up later, such as screen changes,
 * database writes and requests, are awaited with PushHost.expect. Settings the tests read right
 * after push must already be written by the time push returns. PushHost.end after every test tears
 * the host down so the next fresh call starts clean.
 */
package jobs.push

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.AppHelper
import app.state.AppState
import app.storage.PrefsHelper
import bid.BidFragment
import com.google.firebase.database.FirebaseDatabase
import jobs.push.PushHost.db
import jobs.push.PushHost.push
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.database.entity.CurrentBid
import ru.ixdavia.lidertrans.data.models.AppFcmToken
import ru.ixdavia.lidertrans.data.models.AppStatusLog
import ru.ixdavia.lidertrans.services.FirebaseMessageService
import support.AppHost

/** Push reception, the new FCM token and the app status log (FabricLogUtils). */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * Runs after every test, failed ones included, so one test's host state does not leak into the
     * next.
     */
    @After
    fun end() = PushHost.end()

    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Reads a string from the settings file the push handling writes to; the cookie check at the
     * end of the second test expects null once the key is removed.
     */
    private fun pref(key: String) = PrefsHelper.getString(app, "lidertrans_settings", key)

    @Test
    fun aPushReachesTheOpenTripScreenAndShowsItsNotification() {
        val backend = PushHost.fresh()
        AppHost.signIn("ivanov")
        val activity = PushHost.launch()
        // The push is sent only once the trip screen and the current bid exist, so the handler has
        // an open trip to act on.
        PushHost.expect { PushHost.screen<BidFragment>(activity) != null && db { currentBidDao().currentBid } != null }
        // Baseline for AppState.count; each handled push is expected to raise it by one, as
        // checked with count + 1 below.
        val count = AppState.count

        push("pushType" to "590", "title" to "Звонок", "body" to "Позвоните получателю")
        // The dialog appears only after the push has been handled, so waiting for it also orders
        // the counter and notification checks after the handling.
        PushHost.expect { "Напоминание" in AppHost.dialogTexts() }
        assertEquals(count + 1, AppState.count)
        // The shadow NotificationManager keeps every posted notification; last() is the one this
        // push produced.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        assertEquals("Позвоните получателю", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals(R.drawable.ic_notification, shown.smallIcon.resId)
        // Checking the entry name as well as the id ties the small icon to that named drawable.
        assertEquals("ic_notification", app.resources.getResourceEntryName(shown.smallIcon.resId))
        PushHost.tapInDialog("Принять")
        // Accepting the dialog clears the reminder flag that type 590 sets, as the second test
        // shows.
        assertFalse(PrefsHelper.getBoolean(app, "lidertrans_settings", "reminder_driver_to_call"))

        // Counting GetCurrentBid requests before type 9 lets the wait below tell a new reload from
        // earlier ones.
        val reads = PushHost.requests(backend).count { "GetCurrentBid" in it }
        push("pushType" to "9")
        val progress = activity.findViewById<View>(R.id.mainProgressView)
        // Type 9 must send a new trip request and end with the progress view hidden.
        PushHost.expect { PushHost.requests(backend).count { "GetCurrentBid" in it } > reads && !progress.isShown }
    }

    /**
     * Sends one push of each handled type and checks what is stored and which broadcast each
     * sends; at the end, a type -11 push without a source clears the blocking events and the
     * cookie.
     */
    @Test
    fun eachPushTypeStoresWhatItCarriesAndBroadcastsIt() {
        PushHost.fresh()
        AppHost.signIn("kuznetsov")
        val types = mutableListOf<Int>()
        // Listens on the action named after FirebaseMessageService and records each intent's
        // "type" extra, or 0 when it is missing, so the final list shows which pushes were
        // broadcast.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) { types += intent.getIntExtra("type", 0) }
        }, IntentFilter(FirebaseMessageService::class.java.name))
        val count = AppState.count

        // Four pushes yield three blocking events: 280 with an id becomes type 300 with data
        // "8501", 280 without an id adds nothing, 70 becomes 110 and 10 becomes 30 with null data.
        push("pushType" to "280", "boundEntityId" to "8501")
        push("pushType" to "280")
        push("pushType" to "70", "boundEntityId" to "8801")
        push("pushType" to "10")
        PushHost.expect { db { blockingEventsDao().all }.size == 3 }
        assertEquals(listOf(300 to "8501", 110 to "8801", 30 to null), db { blockingEventsDao().all }.map { it.type to it.data })

        // Type 460 stores the bound id as a long and the body as the message, and both are read
        // straight after push without waiting.
        push("pushType" to "460", "boundEntityId" to "77", "title" to "Реф", "body" to "Температура +9")
        assertEquals(77L, PrefsHelper.getLong(app, "lidertrans_settings", "need_temperature_regime_id"))
        assertEquals("Температура +9", pref("need_temperature_regime_message"))
        // Types -13 and -14 switch the delivery flag on and off.
        push("pushType" to "-13")
        assertTrue(PrefsHelper.getBoolean(app, "lidertrans_settings", "delivery_on"))
        push("pushType" to "-14")
        assertFalse(PrefsHelper.getBoolean(app, "lidertrans_settings", "delivery_on"))
        push("pushType" to "600", "boundEntityId" to "42")
        assertEquals("42", pref("approve_incident"))
        push("pushType" to "590")
        assertTrue(PrefsHelper.getBoolean(app, "lidertrans_settings", "reminder_driver_to_call"))

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A push with a non-numeric type and a delivery-source push with type -11 both come before
        // the notification check; the delivery push's body must be the last notification shown.
        push("pushType" to "новое", "title" to "Сообщение", "body" to "Текст")
        push("source" to "delivery", "pushType" to "-11", "title" to "Доставка", "body" to "Новый заказ")
        assertEquals("Новый заказ", notifications.allNotifications.last().extras.getString(NotificationCompat.EXTRA_TEXT))
        // The delivery push leaves a non-empty cookie, which the plain -11 push at the end
        // removes.
        assertTrue(pref("set-cookie")!!.isNotEmpty())

        // Seeding a current bid, a saved route and a non-zero route timestamp lets the wait below
        // see all three cleared by type 9.
        db { currentBidDao().insert(CurrentBid(5001, "[]")) }
        AppHelper.saveBidRoute("[{\"Points\":[]}]")
        PrefsHelper.put(app, "lidertrans_settings", "last_update_bid_route", 1L)
        push("pushType" to "9")
        PushHost.expect {
            db { currentBidDao().currentBid } == null && AppHelper.getBidRouteContent().isNullOrEmpty() &&
                PrefsHelper.getLong(app, "lidertrans_settings", "last_update_bid_route") == 0L
        }

        push("pushType" to "-11")
        PushHost.expect { db { blockingEventsDao().all }.isEmpty() }
        assertNull(pref("set-cookie"))
        // Ten broadcasts for thirteen pushes, so not every push is broadcast; the order matches
        // the order the pushes were sent.
        assertEquals(listOf(300, 110, 30, 460, -13, -14, 600, 590, 170, -11), types)
        // The counter rises once per broadcast, which ties AppState.count to the same pushes the
        // receiver saw.
        assertEquals(count + types.size, AppState.count)
    }

    /**
     * An empty token is stored in settings but not sent; a non-empty one is stored and appended
     * under fcm_tokens together with the driver's full name.
     */
    @Test
    fun aNewTokenIsStoredAndSentWhenNotEmpty() {
        PushHost.fresh()
        AppHost.signIn("kuznetsov")
        val tokens = FirebaseDatabase.getInstance().getReference("fcm_tokens")
        // Number of stored tokens before the calls; the empty-token check compares against it.
        val sent = tokens.get().result.childrenCount
        // Builds and creates the service directly, so onNewToken can be called without any message
        // delivery.
        val service = Robolectric.buildService(FirebaseMessageService::class.java).create().get()

        service.onNewToken("")
        assertEquals("", pref("fcm_token"))
        assertEquals(sent, tokens.get().result.childrenCount)

        service.onNewToken("fcm-42")
        assertEquals("fcm-42", pref("fcm_token"))
        assertEquals(AppFcmToken("fcm-42", "Кузнецов Алексей Викторович"), tokens.get().result.children.last().value)
    }

    /**
     * Type -10 appends an AppStatusLog under "statuses" for the open trip: the driver's name,
     * isBid true and three points.
     */
    @Test
    fun theAppStatusPushWritesTheStatusLog() {
        PushHost.fresh()
        AppHost.signIn("ivanov")
        val activity = PushHost.launch()
        PushHost.expect { PushHost.screen<BidFragment>(activity) != null && db { currentBidDao().currentBid } != null }
        val statuses = FirebaseDatabase.getInstance().getReference("statuses")
        val logged = statuses.get().result.childrenCount

        push("pushType" to "-10")
        PushHost.expect { statuses.get().result.childrenCount > logged }
        // The newest child is the one this push wrote, since the count has risen above the
        // baseline.
        val log = statuses.get().result.children.last().value as AppStatusLog
        assertEquals("Иванов Иван Иванович", log.driver)
        assertTrue(log.isBid)
        assertEquals(3, log.pointsCount)
    }
}

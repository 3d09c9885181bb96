/*
 * Checks repository rules against a live backend from AppHost and the real Room database in
 * DriverDatabaseHolder. Setup stores a session cookie for the driver in the settings prefs, turns
 * NetworkUtils.networkFlag back on, empties every table and deletes the stored bid route, so each
 * test starts signed in, online, and with no cached rows or route. Tests switch the network flag
 * to choose the offline or online path. They prove whether the server was reached by comparing the
 * backend's recorded requests or per-driver lists before and after a call. Every repository call
 * runs through io, which blocks the test thread on the IO dispatcher until the call returns.
 */
package repository

import android.content.Context
import android.location.Location
import org.robolectric.RuntimeEnvironment
import app.core.AppHelper
import app.database.DriverDatabaseHolder
import app.state.AppState
import app.storage.NetworkUtils
import app.storage.PrefsHelper
import backend.BackendStandIn
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ixdavia.lidertrans.data.database.entity.BlockEvent
import ru.ixdavia.lidertrans.data.database.entity.CurrentBid
import ru.ixdavia.lidertrans.data.database.entity.DriverEvent
import ru.ixdavia.lidertrans.data.database.entity.Feedback
import ru.ixdavia.lidertrans.data.database.entity.MapObject
import ru.ixdavia.lidertrans.data.enums.GasStationType
import ru.ixdavia.lidertrans.data.enums.MapObjectType
import ru.ixdavia.lidertrans.data.network.dto.RepairRequestCreateModel
import ru.ixdavia.lidertrans.data.network.dto.RepairServiceCheckModel
import ru.ixdavia.lidertrans.data.network.dto.StatisticRequestData
import ru.ixdavia.lidertrans.domain.params.AddFeedbackMessage
import ru.ixdavia.lidertrans.domain.params.ApproveActParams
import ru.ixdavia.lidertrans.domain.params.GetDeliveryOrdersParam
import ru.ixdavia.lidertrans.domain.params.LoginParams
import ru.ixdavia.lidertrans.domain.params.SaveFeedbackParams
import support.AppHost
import util.either.Either
import java.lang.reflect.Proxy
import java.util.Date

/**
 * Rules and error paths the repositories own and the screens don't reach: the offline answer,
 * the bid-route cache, marking gas stations along the route, and the store-and-forward of
 * feedback and driver events. Against the backend stand-in over HTTPS and the real database.
 */
@RunWith(RobolectricTestRunner::class)
class RepositoryRulesTest {

    /**
     * Refetched from AppHost in each setup. Its state() gives the requests it has recorded and the
     * driver's stored lists, which the tests read before and after a call to see whether anything
     * reached the server.
     */
    private lateinit var backend: BackendStandIn
    /**
     * A getter, so the application is looked up on every use rather than captured when the test
     * instance is built.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Also a getter: every use reads DriverDatabaseHolder.database afresh instead of holding one
     * reference.
     */
    private val db get() = DriverDatabaseHolder.database

    @Before
    fun signedInDriver() {
        backend = AppHost.backend()
        // The backend builds the session cookie for DRIVER, and it is stored under set-cookie.
        // That is the same key refusedSendsAreErrors later overwrites with a lapsed value to break
        // the session.
        PrefsHelper.put(context, SETTINGS, "set-cookie", backend.sessionCookie(DRIVER))
        // The flag is shared state that several tests set to false, so resetting it here keeps an
        // offline test from leaving the next one offline.
        NetworkUtils.networkFlag = true
        // Emptying every table makes each test's row counts start from zero, such as the single
        // feedback row expected after one offline save.
        io { db.clearAllTables() }
        // Removing the route file makes the route-cache test begin from the missing-file case, so
        // it can count exactly one download.
        AppHelper.deleteBidRouteFile()
    }

    @Test
    fun offlineAnswersWithoutARequest() {
        // With the flag off, every call below has to answer without reaching the network.
        NetworkUtils.networkFlag = false
        // Captured before any call, so the equality at the end proves that none of the sixteen
        // calls, nor the offline save, added a request.
        val before = backend.state().requests.size
        // The star projection lets answers whose Right sides hold different types share one list.
        // All sixteen calls run in order inside one io block.
        val answers: List<Either<String, *>> = io {
            listOf(
                AuthRepository.instance.onLogin(LoginParams(DRIVER, "ivanov123")),
                BidRepository.instance.getCurrentBid(false),
                BidRepository.instance.loadBidRoute(),
                MapRepository.instance.onGetCurrentRouteForYandex(),
                MapRepository.instance.onLoadPlanFuels(),
                FeedbackRepository.getInstance().onGetThemes(),
                FeedbackRepository.getInstance().onSendFeedbacks(),
                DriverEventRepository.instance.onSendDriverEvents(),
                VehicleRepository.instance.onLoadBlockEvents(),
                NotificationRepository.instance.onReadNotification(1),
                StatisticsRepository.instance.onGetDetailedStatistics(StatisticRequestData(Date(), Date())),
                HolidayRepository().getColumnSettings(),
                IncidentRepository.instance.onDeclineIncident("1"),
                RepairRepository().onGetRepairs(),
                DeliveryRepository().onGetOrders(GetDeliveryOrdersParam(1, null)),
                ActsRepository.instance.onApproveAct(ApproveActParams(1, "", BlockEvent(110, "1")))
            )
        }
        // Each answer must equal the same Left holding the offline message, whatever the
        // repository or its Right type.
        answers.forEach { assertEquals(Either.Left("Нет интернет соединения"), it) }
        // Offline, a saved feedback stays in the table for a later send.
        io { FeedbackRepository.getInstance().onSaveFeedback(SaveFeedbackParams(null, "Пробег не сходится", 2)) }
        // Exactly one row, because setup emptied the table and this is the only save.
        assertEquals(1, io { db.feedbackDao().getAll() }.size)
        assertEquals(before, backend.state().requests.size)
    }

    @Test
    fun bidRouteIsReloadedWhenMissingOrOlderThanAnHour() {
        // Installs the recording camera factory before the first route call, since the route
        // call's answer includes a camera update.
        CameraUpdates.recorded()
        // Seeds the current-bid table with bid 5001 and an empty points list. Setup removed the
        // route file, so the first call below finds no stored route.
        io { db.currentBidDao().insert(CurrentBid(5001, "[]")) }

        // No route file: it is downloaded, stored and drawn (two segments of the stand-in's trip).
        val first = io { MapRepository.instance.onGetRouteLineAndCameraUpdate() }
        // routeRequests counts recorded requests whose text contains GetCurrentRouteGeoJson, so 1
        // means exactly one download so far.
        assertEquals(1, routeRequests())
        assertEquals(2, first.right!!.lines.size)
        // The download was also written to the route file, which the next call reads instead of
        // the network.
        assertTrue(!AppHelper.getBidRouteContent().isNullOrEmpty())

        // Fresh: drawn from the stored file, no request.
        io { MapRepository.instance.onGetRouteLineAndCameraUpdate() }
        // Still 1: the second call drew the route from the file written a moment earlier.
        assertEquals(1, routeRequests())

        // Stored more than an hour ago: downloaded again.
        PrefsHelper.put(context, SETTINGS, "last_update_bid_route", System.currentTimeMillis() - 61 * 60 * 1000L)
        // The timestamp was set 61 minutes back, 61 × 60 × 1000 = 3,660,000 ms, which is one
        // minute past the hour. So this call downloads again and the count goes to 2.
        val third = io { MapRepository.instance.onGetRouteLineAndCameraUpdate() }
        assertEquals(2, routeRequests())
        assertEquals(2, third.right!!.lines.size)
        // After the reload the route is no longer outdated, so the download also renewed the
        // last_update_bid_route time.
        assertFalse(AppHelper.isBidRouteOutdated())
    }

    @Test
    fun gasStationsAlongTheRouteAreMarked() {
        // The stand-in's trip runs Moscow (55.9, 37.4) ... (58.5, 31.3) ... St Petersburg.
        assertTrue(io { BidRepository.instance.loadBidRoute() }.isRight)
        // Stations 2 and 3 sit almost on the same point, about 30 km off the route, and differ
        // only in type. Object 5 is a parking at station 1's spot.
        io {
            db.mapObjectDao().insertAll(
                listOf(
                    station(1, 55.91, 37.39, GasStationType.RosNeft),        // ~1 km from the route
                    station(2, 58.77, 31.3, GasStationType.GazPromAGHKC),    // ~30 km: methane, 50 km radius
                    station(3, 58.77, 31.31, GasStationType.TatNeft),        // ~30 km: beyond 5 km
                    station(4, 57.0, 36.9, GasStationType.RosNeft),          // far from the measured points
                    MapObject(5, "Стоянка", "М-11", null, 55.91, 37.39, MapObjectType.PARKING, null, null, null)
                )
            )
        }

        // The result reports whether this run marked anything; the repeat below returns false.
        assertTrue(io { MapRepository.instance.onSortingMapObjectsByRoute() })
        // getInRouteAll reads the marks back, sorted so the check does not depend on row order.
        val inRoute = io { db.mapObjectDao().getInRouteAll() }.map { it.objectId }.sorted()
        // Traced: station 1 is about 1 km off, inside 5 km. Station 2 is about 30 km off, but its
        // type gets the 50 km radius. Station 3 is as far away and keeps 5 km. Station 4 is far
        // from the measured points. Object 5 is no gas station, so it stays unmarked even at 1 km.
        assertEquals(listOf(1L, 2L), inRoute)

        // Once any object is marked, a second run changes nothing.
        assertFalse(io { MapRepository.instance.onSortingMapObjectsByRoute() })
    }

    @Test
    fun withoutABidOnlyGasStationsAroundTheDriverAreShown() {
        // The driver's position is 55.75, 37.6. Setup left no current bid, so the map uses the
        // area around this point.
        AppState.onLocation(Location("gps").apply { latitude = 55.75; longitude = 37.6 })
        // Both stations lie on longitude 37.6, so only latitude differs. At roughly 111 km per
        // degree, 0.03° is about 3.3 km and 0.10° about 11 km.
        io {
            db.mapObjectDao().insertAll(
                listOf(
                    station(1, 55.72, 37.6, GasStationType.RosNeft),    // ~3 km south: inside the 5 km box
                    station(2, 55.85, 37.6, GasStationType.RosNeft)     // ~11 km north: outside
                )
            )
        }
        // The ids from the repository's Right answer, in the order it returns them.
        val shown = io { MapRepository.instance.getMapObjects() }.right!!.mapObjects.map { it.objectId }
        // Only station 1 falls inside the box around the driver.
        assertEquals(listOf(1L), shown)
    }

    /** What the stand-in refuses (status false, an HTTP error, a lapsed session) is an error, and nothing is stored. */
    @Test
    fun refusedSendsAreErrors() {
        // Counted before the refused create, so the later equality shows that nothing was stored.
        val requests = backend.state().list(DRIVER, "RepairRequests").size()
        // One hour back, 60 × 60 × 1000 = 3,600,000 ms, so the arrival time has already passed
        // when the request is sent.
        val lastHour = Date(System.currentTimeMillis() - 60 * 60 * 1000L)
        val create = RepairRequestCreateModel(repairServiceId = 1201, estimatedArrivalDate = lastHour, requestReason = 1)
        // The refusal comes back as Left holding the past-arrival message.
        assertEquals(Either.Left("Время прибытия в сервис уже прошло"), io { RepairRepository().onCreateRepairRequest(create) })
        assertEquals(requests, backend.state().list(DRIVER, "RepairRequests").size())

        // Service check for 9701 with second value 97011; the same model is used for all three
        // calls below.
        val service = RepairServiceCheckModel(9701, 97011)
        // Arrival and the first end of repair succeed with no value, hence Right(null).
        assertEquals(Either.Right(null), io { RepairRepository().onArrivedInService(service) })
        assertEquals(Either.Right(null), io { RepairRepository().onEndRepairInService(service) })
        // Ending the same repair again is refused as Left with the already-done message.
        assertEquals(Either.Left("Действие уже выполнено"), io { RepairRepository().onEndRepairInService(service) })

        // Feedback 9502 is closed.
        val messages = backend.state().find(DRIVER, "Feedbacks", 9502)["Messages"].asJsonArray.size()
        // onSendMessage answers with a plain string, not an Either, so the closed-request message
        // is compared directly.
        assertEquals("Обращение закрыто", io { FeedbackRepository.getInstance().onSendMessage(AddFeedbackMessage(null, "Спасибо", 9502)) })
        // The message count on feedback 9502 is unchanged, so the refused message was not stored.
        assertEquals(messages, backend.state().find(DRIVER, "Feedbacks", 9502)["Messages"].asJsonArray.size())

        // The session has lapsed: the events are not sent and stay stored.
        io { db.driverEventDao().insert(DriverEvent(5001, "2026-12-17T10:00:00+0300", 100, "Robolectric", 55.9, 37.4, 60012)) }
        // Overwriting the cookie with a value the backend does not accept makes the next request
        // fail on the session.
        PrefsHelper.put(context, SETTINGS, "set-cookie", ".ASPXAUTH=lapsed")
        // The lapsed session is reported as the cannot-connect message.
        assertEquals(Either.Left("Не удалось соединится с сервером"), io { DriverEventRepository.instance.onSendDriverEvents() })
        // The queued row survives the failed send.
        assertEquals(1, io { db.driverEventDao().getAll() }.size)
    }

    @Test
    fun unsentFeedbackIsSentLaterAndThenDeleted() {
        // Offline, onSaveFeedback keeps the feedback in the table instead of sending it.
        NetworkUtils.networkFlag = false
        io { FeedbackRepository.getInstance().onSaveFeedback(SaveFeedbackParams(null, "Пробег не сходится", 2)) }
        // A second row is written straight to the table, with theme 6.
        io { db.feedbackDao().insert(Feedback(null, "Старая тема", 6)) }  // the stand-in refuses this theme
        // The backend's feedback count before the send; exactly one more afterwards proves that
        // only one row was accepted.
        val before = backend.state().list(DRIVER, "Feedbacks").size()

        NetworkUtils.networkFlag = true
        // Both queued rows are tried in one send. Its answer is Left with empty text, and the
        // checks below show what went through.
        assertEquals(Either.Left(""), io { FeedbackRepository.getInstance().onSendFeedbacks() })

        val feedbacks = backend.state().list(DRIVER, "Feedbacks")
        // One more, not two, because theme 6 was turned away.
        assertEquals(before + 1, feedbacks.size())
        // The newest entry is the one just sent; its theme 2 and its text are checked.
        val sent = feedbacks.last().asJsonObject
        assertEquals(2, sent["ThemeId"].asInt)
        assertTrue(sent.toString().contains("Пробег не сходится"))
        // The accepted row is gone, the refused one waits for the next send.
        assertEquals(listOf("Старая тема"), io { db.feedbackDao().getAll() }.map { it.message })
    }

    @Test
    fun driverEventsAreSentLaterAndThenDeleted() {
        // The event has type 100 and is bound to point 60012; both fields are looked for on the
        // backend after the send.
        val event = DriverEvent(5001, "2026-12-17T10:00:00+0300", 100, "Robolectric", 55.9, 37.4, 60012)
        io { db.driverEventDao().insert(event) }

        NetworkUtils.networkFlag = false
        // Offline, the send stops before any request and answers with the offline message.
        assertEquals(Either.Left("Нет интернет соединения"), io { DriverEventRepository.instance.onSendDriverEvents() })
        // The queued row stays for a later try.
        assertEquals(1, io { db.driverEventDao().getAll() }.size)

        NetworkUtils.networkFlag = true
        // Online, the same call answers Left with empty text, and the sent row is removed.
        assertEquals(Either.Left(""), io { DriverEventRepository.instance.onSendDriverEvents() })
        assertTrue(io { db.driverEventDao().getAll() }.isEmpty())

        // The backend's list of events received for the driver, read as JSON objects.
        val received = backend.state().list(DRIVER, "DriverEvents").map { it.asJsonObject }
        assertTrue(received.any { it["EventType"].asInt == 100 && it["BoundEntityId"].asLong == 60012L })
        // The stand-in applied it: the truck entered the point's zone.
        val point = backend.state().currentBid(DRIVER)["Points"].asJsonArray
            .map { it.asJsonObject }.first { it["Id"].asLong == 60012L }
        // The point's AutoEnterDate is now set, showing that the event changed the trip on the
        // backend.
        assertNotNull(point["AutoEnterDate"])
    }

    /**
     * Counts by substring, so any recorded request text containing the route method name is
     * counted, whatever else it holds.
     */
    private fun routeRequests() = backend.state().requests.count { it.contains("GetCurrentRouteGeoJson") }

    /**
     * Builds a gas station named after its id on road М-11, with the given position and station
     * type, and null for every other optional field.
     */
    private fun station(id: Long, lat: Double, lon: Double, type: GasStationType) =
        MapObject(id, "АЗС $id", "М-11", null, lat, lon, MapObjectType.GAS_STATION, null, type, null)

    /** Runs repository code off the main thread, as the use cases do (Room refuses the main one). */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** Play services' camera factory, which Robolectric lacks: each update records what it was made of. */
    private object CameraUpdates {
        /**
         * Each call builds a new proxy for the camera factory interface and passes it to
         * CameraUpdateFactory.zza.
         */
        fun recorded() {
            // The handler answers Object's methods itself, so the proxy works in equality and
            // hashing, and it returns null for asBinder. Every other method wraps a list of the
            // method name followed by its arguments, so a call with two arguments yields a
            // three-element list.
            val delegate = Proxy.newProxyInstance(
                ICameraUpdateFactoryDelegate::class.java.classLoader,
                arrayOf(ICameraUpdateFactoryDelegate::class.java)
            ) { proxy, method, args ->
                when (method.name) {
                    "asBinder" -> null
                    "hashCode" -> System.identityHashCode(proxy)
                    "equals" -> proxy === args?.get(0)
                    "toString" -> "CameraUpdates"
                    else -> ObjectWrapper.wrap(listOf(method.name) + (args?.toList() ?: emptyList()))
                }
            } as ICameraUpdateFactoryDelegate
            CameraUpdateFactory.zza(delegate)
        }
    }

    private companion object {
        /**
         * The settings prefs file, holding both the session cookie and the route's last update
         * time.
         */
        const val SETTINGS = "lidertrans_settings"
        /**
         * The driver login, used both for the session cookie and as the key for that driver's
         * lists in the backend state.
         */
        const val DRIVER = "ivanov"
    }
}

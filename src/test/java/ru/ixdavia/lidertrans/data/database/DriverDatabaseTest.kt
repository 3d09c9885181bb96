/*
 * Exercises the DAOs of DriverDatabase on an in-memory instance that is built before each test and
 * closed after it, so no rows carry over between tests. Each test walks one stored lifecycle in
 * the order its callers use it. The lifecycles are blocking events stored by pushes and removed
 * once handled, driver events and exceptions queued until sent, and the current trip updated or
 * replaced. The others are map objects read by type and route mark, and every table emptied at
 * logout. Main-thread queries are allowed, so the DAOs are called directly from the test thread.
 */
package ru.ixdavia.lidertrans.data.database

import androidx.room.Room
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.ixdavia.lidertrans.data.database.entity.AppException
import ru.ixdavia.lidertrans.data.database.entity.BlockEvent
import ru.ixdavia.lidertrans.data.database.entity.CurrentBid
import ru.ixdavia.lidertrans.data.database.entity.DriverEvent
import ru.ixdavia.lidertrans.data.database.entity.Feedback
import ru.ixdavia.lidertrans.data.database.entity.FuelMotohours
import ru.ixdavia.lidertrans.data.database.entity.MapObject
import ru.ixdavia.lidertrans.data.database.entity.PlanRefuelingData
import ru.ixdavia.lidertrans.data.database.entity.TechInspection
import ru.ixdavia.lidertrans.data.database.entity.VisitGeozone
import ru.ixdavia.lidertrans.data.database.entity.VisitRepairServiceGeozone
import ru.ixdavia.lidertrans.data.enums.ExceptionType
import ru.ixdavia.lidertrans.data.enums.GasStationType
import ru.ixdavia.lidertrans.data.enums.MapObjectType
import ru.ixdavia.lidertrans.data.enums.MessageType
import ru.ixdavia.lidertrans.data.enums.ParkingType
import ru.ixdavia.lidertrans.data.enums.ReceptionDocumentsPointType

/**
 * The app's storage rules, through the real Room database (DriverDatabase_Impl and the DAOs),
 * called as the repositories, the push service and the location service call them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DriverDatabaseTest {

    /**
     * Assigned fresh in open and closed in close, so every test starts with an empty database.
     */
    private lateinit var db: DriverDatabase

    @Before
    fun open() {
        // The holder needs App's context; the same database class in memory. The callers run on
        // IO threads, the test on the main one.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DriverDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    /**
     * Closing discards the in-memory database together with its rows.
     */
    @After
    fun close() = db.close()

    @Test
    fun blockEventsAreStoredByPushAndRemovedWhenHandled() {
        // Pushes: fuel readings for burnout 77, an acceptance act 5, a car update (no id) twice.
        db.blockingEventsDao().insert(BlockEvent(MessageType.RequestFuelLevel.code, "77"))
        // The acceptance act carries data 5; the car-update pushes carry no data.
        db.blockingEventsDao().insert(BlockEvent(MessageType.AcceptanceAct.code, "5"))
        db.blockingEventsDao().insert(BlockEvent(MessageType.RequestToCarUpdateData.code))
        // The same car-update push twice gives two rows, because identical events are not merged;
        // hence four rows.
        db.blockingEventsDao().insert(BlockEvent(MessageType.RequestToCarUpdateData.code))
        assertEquals(4, db.blockingEventsDao().getAll().size)
        // The server's list adds only what is not stored yet.
        assertTrue(db.blockingEventsDao().isAdded(MessageType.RequestFuelLevel.code, "77"))
        // The same type with different data, 78, is not found, so isAdded matches on type and data
        // together.
        assertFalse(db.blockingEventsDao().isAdded(MessageType.RequestFuelLevel.code, "78"))

        // Readings saved: the fuel event goes, the reading stays for sending.
        val fuel = db.blockingEventsDao().getByType(MessageType.RequestFuelLevel.code)!!
        // getByType found the single fuel event, and its data is 77.
        assertEquals("77", fuel.data)
        // The reading for 77 is built with true as its second value; that row is what getAllReady
        // counts below.
        db.fuelMotohoursDao().insert(FuelMotohours("77", true, null, 1.0, 2.0, 3.0, 4.0, 5.0))
        db.blockingEventsDao().delete(fuel)
        // With its only fuel event deleted, getByType for that type returns null.
        assertNull(db.blockingEventsDao().getByType(MessageType.RequestFuelLevel.code))
        assertEquals(1, db.fuelMotohoursDao().getAllReady().size)

        // Act approved: that event goes; car data sent: every car-update event goes.
        db.blockingEventsDao().delete(db.blockingEventsDao().getByType(MessageType.AcceptanceAct.code))
        // deleteByType removes both car-update rows at once. Together with the act deleted just
        // above, that leaves the table empty.
        db.blockingEventsDao().deleteByType(MessageType.RequestToCarUpdateData.code)
        assertTrue(db.blockingEventsDao().getAll().isEmpty())
    }

    @Test
    fun driverEventsAndExceptionsAreQueuedAndClearedAfterSending() {
        // The first event has a position and bound id 3. The second leaves those out, and they are
        // stored as null.
        db.driverEventDao().insert(DriverEvent(10, "2024-05-01T10:00:00+0300", 1, "Maker Model", 55.7, 37.6, 3))
        db.driverEventDao().insert(DriverEvent(10, "2024-05-01T10:05:00+0300", 2, "Maker Model"))
        val sent = db.driverEventDao().getAll()
        // getAll returns the events in insertion order here: types 1, then 2.
        assertEquals(listOf(1, 2), sent.map { it.event })
        assertNull(sent[1].latitude)
        // The lookup matches on the first value 10, bound id 3 and event type 1, all of which the
        // first row has.
        assertTrue(db.driverEventDao().isEventAlreadyAdded(10, 3, 1) != null)

        // An event stored while the list is on its way stays for the next send.
        db.driverEventDao().insert(DriverEvent(10, "2024-05-01T10:06:00+0300", 3, "Maker Model"))
        // deleteAll removes only the rows in the list read earlier, so type 3, inserted after that
        // read, remains.
        db.driverEventDao().deleteAll(sent)
        assertEquals(listOf(3), db.driverEventDao().getAll().map { it.event })

        // An exception of type HTTP whose content is a JSON array of lines.
        db.appExceptionDao().insert(AppException("Driver", ExceptionType.HTTP, "[\"line\"]"))
        val cached = db.appExceptionDao().getAll().single()
        // The type enum survives the round trip through storage.
        assertEquals(ExceptionType.HTTP, cached.type)
        // Deleting the single row read back empties the cache.
        db.appExceptionDao().delete(cached)
        assertTrue(db.appExceptionDao().getAll().isEmpty())
    }

    @Test
    fun currentTripIsReplacedOnReload() {
        val dao = db.currentBidDao()
        // With no trip stored, the property reads null.
        assertNull(dao.currentBid)
        dao.insert(CurrentBid(1, "[1]"))
        // Same trip reloaded: only its points change.
        val same = dao.getCurrentBid()!!
        // points is writable, and update writes the changed row over the one with the same id.
        same.points = "[1,2]"
        dao.update(same)
        // Id 1 now holds the two points.
        assertEquals(CurrentBid(1, "[1,2]"), dao.getCurrentBid())

        // Another trip: the old trip's data goes first, then the new trip is the only one.
        db.techInspectionDao().insert(TechInspection(4, "addr", 55.0, 37.0, null, null))
        db.visitGeozoneDao().insert(VisitGeozone(1, 100))
        db.visitRepairServiceGeozoneDao().insert(VisitRepairServiceGeozone(1, 200))
        db.planRefuelingDao().insertAll(listOf(PlanRefuelingData(55.0, 37.0, 300.0, "ДТ", "АЗС", null, 1, null, null)))
        db.techInspectionDao().truncate()
        dao.clear()
        db.visitGeozoneDao().clear()
        db.visitRepairServiceGeozoneDao().clear()
        db.planRefuelingDao().clear()
        // Trip 2 goes in only after every clear, so it is the only row.
        dao.insert(CurrentBid(2, "[7]"))
        assertEquals(CurrentBid(2, "[7]"), dao.getCurrentBid())
        assertTrue(db.techInspectionDao().getAll().isEmpty())
        assertTrue(db.visitGeozoneDao().getAll().isEmpty())
        assertTrue(db.visitRepairServiceGeozoneDao().getAll().isEmpty())
        // All four side tables are empty, not just the trip table.
        assertTrue(db.planRefuelingDao().getAll().isEmpty())

        // A push that ends the trip.
        db.currentBidDao().clear()
        // Clearing the trip table alone leaves no current trip.
        assertNull(db.currentBidDao().getCurrentBid())
    }

    @Test
    fun mapObjectsAreFilteredByTypeAndRoute() {
        val dao = db.mapObjectDao()
        // The table is empty at the start of each test.
        assertEquals(0, dao.count())
        // One object of each of four types, each carrying only the sub-type field that matches its
        // type.
        dao.insertAll(listOf(
            MapObject(1, "АГНКС", null, null, 55.0, 37.0, MapObjectType.GAS_STATION, null, GasStationType.GazPromAGHKC, null),
            MapObject(2, "Роснефть", "М4", "24 ч", 55.1, 37.1, MapObjectType.GAS_STATION, null, GasStationType.RosNeft, null),
            MapObject(3, "Стоянка", null, null, 55.2, 37.2, MapObjectType.PARKING, ParkingType.MTS, null, null),
            MapObject(4, "Офис", null, null, 55.3, 37.3, MapObjectType.ReceptionDocuments, null, null, ReceptionDocumentsPointType.Office)
        ))
        assertEquals(4, dao.count())

        val stored = dao.getAll()
        val gas = stored.filter { it.type == MapObjectType.GAS_STATION }
        // The gas stations come back in id order: 1, then 2.
        assertEquals(listOf(1L, 2L), gas.map { it.objectId })
        // gas[1] is object 2, whose station type is read back.
        assertEquals(GasStationType.RosNeft, gas[1].optionalGasStationType)
        assertEquals(ParkingType.MTS, stored.single { it.type == MapObjectType.PARKING }.parkingType)
        // The reception type is read back on object 4.
        assertEquals(ReceptionDocumentsPointType.Office, stored.single { it.objectId == 4L }.receptionType)

        // Stations near the route are marked; the marks are what the map keeps with a trip.
        assertEquals(0, dao.inRouteObjects())
        // isInRoute is writable, and updateAll stores the mark on object 2.
        gas[1].isInRoute = true
        dao.updateAll(listOf(gas[1]))
        // Only object 2 is marked, and the count query agrees with the list.
        assertEquals(listOf(2L), dao.getInRouteAll().map { it.objectId })
        assertEquals(1, dao.inRouteObjects())

        // Refuelling plans are read for the current trip only.
        db.planRefuelingDao().insertAll(listOf(
            PlanRefuelingData(55.0, 37.0, 300.0, "ДТ", "АЗС 1", null, 1, "Роснефть", 50.0),
            PlanRefuelingData(56.0, 38.0, 200.0, "ДТ", "АЗС 2", null, 2, null, null)
        ))
        // The seventh value is the bid id: plan 1 belongs to bid 1 and plan 2 to bid 2, so asking
        // for bid 2 returns only АЗС 2.
        assertEquals(listOf("АЗС 2"), db.planRefuelingDao().getByBidId(2).map { it.gasStationName })

        // clear empties the map-object table.
        dao.clear()
        assertEquals(0, dao.count())
    }

    @Test
    fun clearAllEmptiesEveryTableOnLogout() {
        // One row goes into each of seven tables before the wipe.
        db.currentBidDao().insert(CurrentBid(1, "[]"))
        db.driverEventDao().insert(DriverEvent(1, "2024-05-01T10:00:00+0300", 1, "Maker Model"))
        db.fuelMotohoursDao().insert(FuelMotohours("7", false, null, 0.0, 0.0, 0.0, 0.0, 0.0))
        db.mapObjectDao().insert(MapObject(1, null, null, null, 1.0, 1.0, MapObjectType.CAMPING, null, null, null))
        db.blockingEventsDao().insert(BlockEvent(MessageType.RequestToCarUpdateData.code))
        db.feedbackDao().insert(Feedback(null, "text", 3))
        db.appExceptionDao().insert(AppException("Driver", ExceptionType.ERROR, "[]"))

        // clearAllTables empties every table in one call.
        db.clearAllTables()

        // Each table checked here was filled above, and the current trip reads null when it is
        // absent.
        assertNull(db.currentBidDao().getCurrentBid())
        assertTrue(db.driverEventDao().getAll().isEmpty())
        assertTrue(db.fuelMotohoursDao().getAll().isEmpty())
        assertEquals(0, db.mapObjectDao().count())
        assertTrue(db.blockingEventsDao().getAll().isEmpty())
        assertTrue(db.feedbackDao().getAll().isEmpty())
        assertTrue(db.appExceptionDao().getAll().isEmpty())

        // The push that drops the data does the same.
        db.feedbackDao().insert(Feedback(null, "text", 3))
        // A second wipe on a database already wiped still removes the freshly added row.
        db.clearAllTables()
        assertTrue(db.feedbackDao().getAll().isEmpty())
    }
}

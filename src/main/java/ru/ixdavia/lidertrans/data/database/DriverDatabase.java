package ru.ixdavia.lidertrans.data.database;

import androidx.room.RoomDatabase;

import ru.ixdavia.lidertrans.data.database.daos.AppExceptionDao;
import ru.ixdavia.lidertrans.data.database.daos.BlockingEventsDao;
import ru.ixdavia.lidertrans.data.database.daos.CurrentBidDao;
import ru.ixdavia.lidertrans.data.database.daos.DriverEventDao;
import ru.ixdavia.lidertrans.data.database.daos.FeedbackDao;
import ru.ixdavia.lidertrans.data.database.daos.FuelMotohoursDao;
import ru.ixdavia.lidertrans.data.database.daos.ITechInspectionDao;
import ru.ixdavia.lidertrans.data.database.daos.MapObjectDao;
import ru.ixdavia.lidertrans.data.database.daos.PlanRefuelingDao;
import ru.ixdavia.lidertrans.data.database.daos.VisitGeozoneDao;
import ru.ixdavia.lidertrans.data.database.daos.VisitRepairServiceGeozoneDao;

/**
 * The app's Room database (schema version 22, eleven tables); Room builds DriverDatabase_Impl,
 * which holds the schema and the DAO instances.
 */
public abstract class DriverDatabase extends RoomDatabase {

    public abstract CurrentBidDao currentBidDao();

    public abstract DriverEventDao driverEventDao();

    public abstract FuelMotohoursDao fuelMotohoursDao();

    public abstract MapObjectDao mapObjectDao();

    public abstract BlockingEventsDao blockingEventsDao();

    public abstract FeedbackDao feedbackDao();

    public abstract PlanRefuelingDao planRefuelingDao();

    public abstract AppExceptionDao appExceptionDao();

    public abstract VisitGeozoneDao visitGeozoneDao();

    public abstract ITechInspectionDao techInspectionDao();

    public abstract VisitRepairServiceGeozoneDao visitRepairServiceGeozoneDao();

    // The names below are the ones callers use for the same database, tables and DAOs.

    public DriverDatabase getDatabase() { return this; }

    public BlockingEventsDao getBlockingEventsDao() { return blockingEventsDao(); }

    public BlockingEventsDao blockEventDao() { return blockingEventsDao(); }

    public FuelMotohoursDao getFuelMotohoursDao() { return fuelMotohoursDao(); }

    /** The current trip (table current_bid). */
    public CurrentBidDao bidDao() { return currentBidDao(); }

    /** Data kept for the trip: the current tech inspection (truncate empties tech_inspections). */
    public ITechInspectionDao bidDataDao() { return techInspectionDao(); }

    /** Geozone visits of the trip's points (visit_geozone, keyed by bidId and pointId). */
    public VisitGeozoneDao bidPointDao() { return visitGeozoneDao(); }

    /** Geozone visits of repair services during the trip (visit_repair_service_geozone). */
    public VisitRepairServiceGeozoneDao bidEventDao() { return visitRepairServiceGeozoneDao(); }

    /** Refuelling plan along the trip's route (plan_refueling). */
    public PlanRefuelingDao bidRouteDao() { return planRefuelingDao(); }

    /** Empties every table (logout, server's drop-data push); off the main thread. */
    public void clearData() { clearAllTables(); }

    public void clearAll() { clearAllTables(); }
}

/*
 * Declares the database object that hands out one DAO per abstract method. Callers such as
 * VehicleRepository reach it through DriverDatabaseHolder.database and call these methods for each
 * read or write.
 */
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

    /**
     * VehicleRepository uses this DAO to find a reading row by burnout id, to list ready rows and
     * to delete the rows the server accepted.
     */
    public abstract FuelMotohoursDao fuelMotohoursDao();

    public abstract MapObjectDao mapObjectDao();

    /**
     * Block events are stored, checked for duplicates, read by type and removed through this DAO,
     * as VehicleRepository shows.
     */
    public abstract BlockingEventsDao blockingEventsDao();

    public abstract FeedbackDao feedbackDao();

    public abstract PlanRefuelingDao planRefuelingDao();

    public abstract AppExceptionDao appExceptionDao();

    public abstract VisitGeozoneDao visitGeozoneDao();

    public abstract ITechInspectionDao techInspectionDao();

    public abstract VisitRepairServiceGeozoneDao visitRepairServiceGeozoneDao();
}

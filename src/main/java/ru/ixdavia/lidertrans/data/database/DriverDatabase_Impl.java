/*
 * Implements the Room database for the driver app: it creates, validates and clears an SQLite
 * schema of eleven entity tables and hands out one cached instance of each of eleven DAOs. Room
 * calls createOpenHelper when the database is built; the open helper's delegate creates the tables
 * on first open, drops them on destructive migration, and checks the live schema against the
 * expected columns after migrations. When the database opens, the delegate stores the connection
 * and prepares the invalidation tracker, which watches the same eleven table names. The DAO
 * accessors each build their implementation on first call and reuse it afterwards, sharing this
 * database object.
 */
package ru.ixdavia.lidertrans.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.ixdavia.lidertrans.data.database.daos.AppExceptionDao;
import ru.ixdavia.lidertrans.data.database.daos.AppExceptionDao_Impl;
import ru.ixdavia.lidertrans.data.database.daos.BlockingEventsDao;
import ru.ixdavia.lidertrans.data.database.daos.BlockingEventsDao_Impl;
import ru.ixdavia.lidertrans.data.database.daos.CurrentBidDao;
import ru.ixdavia.lidertrans.data.database.daos.CurrentBidDao_Impl;
import ru.ixdavia.lidertrans.data.database.daos.DriverEventDao;
import ru.ixdavia.lidertrans.data.database.daos.DriverEventDao_Impl;
import ru.ixdavia.lidertrans.data.database.daos.FeedbackDao;
import ru.ixdavia.lidertrans.data.database.daos.FeedbackDao_Impl;
import ru.ixdavia.lidertrans.data.database.daos.FuelMotohoursDao;
import ru.ixdavia.lidertrans.data.database.daos.FuelMotohoursDao_Impl;
import ru.ixdavia.lidertrans.data.database.daos.ITechInspectionDao;
import ru.ixdavia.lidertrans.data.database.daos.ITechInspectionDao_Impl;
import ru.ixdavia.lidertrans.data.database.daos.MapObjectDao;
import ru.ixdavia.lidertrans.data.database.daos.MapObjectDao_Impl;
import ru.ixdavia.lidertrans.data.database.daos.PlanRefuelingDao;
import ru.ixdavia.lidertrans.data.database.daos.PlanRefuelingDao_Impl;
import ru.ixdavia.lidertrans.data.database.daos.VisitGeozoneDao;
import ru.ixdavia.lidertrans.data.database.daos.VisitGeozoneDao_Impl;
import ru.ixdavia.lidertrans.data.database.daos.VisitRepairServiceGeozoneDao;
import ru.ixdavia.lidertrans.data.database.daos.VisitRepairServiceGeozoneDao_Impl;

/**
 * Concrete Room database whose table SQL, validation maps, clear list and tracker list all name
 * the same eleven tables; a schema change has to be made in each of these places at once.
 */
public final class DriverDatabase_Impl extends DriverDatabase {
  /**
   * Cached DAO, null until currentBidDao() first runs; volatile so a thread that sees a non-null
   * value outside the lock also sees the fully built object.
   */
  private volatile CurrentBidDao currentBidDao;

  /**
   * Cached DAO for driver_events access, filled on first driverEventDao() call.
   */
  private volatile DriverEventDao driverEventDao;

  /**
   * Cached DAO, filled on first fuelMotohoursDao() call.
   */
  private volatile FuelMotohoursDao fuelMotohoursDao;

  /**
   * Cached DAO, filled on first mapObjectDao() call.
   */
  private volatile MapObjectDao mapObjectDao;

  /**
   * Cached DAO, filled on first blockingEventsDao() call.
   */
  private volatile BlockingEventsDao blockingEventsDao;

  /**
   * Cached DAO, filled on first feedbackDao() call.
   */
  private volatile FeedbackDao feedbackDao;

  /**
   * Cached DAO, filled on first planRefuelingDao() call.
   */
  private volatile PlanRefuelingDao planRefuelingDao;

  /**
   * Cached DAO, filled on first appExceptionDao() call.
   */
  private volatile AppExceptionDao appExceptionDao;

  /**
   * Cached DAO, filled on first visitGeozoneDao() call.
   */
  private volatile VisitGeozoneDao visitGeozoneDao;

  /**
   * Cached DAO typed by the interface, filled with its _Impl on first techInspectionDao() call.
   */
  private volatile ITechInspectionDao techInspectionDao;

  /**
   * Cached DAO, filled on first visitRepairServiceGeozoneDao() call.
   */
  private volatile VisitRepairServiceGeozoneDao visitRepairServiceGeozoneDao;

  /**
   * Room calls this once while building the database; it wraps the schema callbacks below in a
   * RoomOpenHelper and asks the configured factory for the actual SQLite helper.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 22 is what the open helper compares with the file's stored version to decide
    // between create, migrate or plain open. The two hex strings passed after the delegate are the
    // expected identity hash and a legacy hash; on open RoomOpenHelper reads room_master_table and
    // throws if the stored hash matches neither, so the first string must stay equal to the one
    // inserted in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(22) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Keyed by bidId with no autoincrement, so the caller supplies the key and a second row
        // with the same bidId hits the primary key constraint unless the DAO uses a replace or
        // ignore strategy.
        db.execSQL("CREATE TABLE IF NOT EXISTS `current_bid` (`bidId` INTEGER NOT NULL, `points` TEXT NOT NULL, PRIMARY KEY(`bidId`))");
        // The AUTOINCREMENT id means SQLite keeps a counter in sqlite_sequence and never reuses an
        // id, even after rows are deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `driver_events` (`bidId` INTEGER NOT NULL, `date` TEXT NOT NULL, `event` INTEGER NOT NULL, `deviceModel` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, `boundEntityId` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // fixDate and fuelLevelSensorData are the only nullable columns here; the tank and counter
        // readings must always be present.
        db.execSQL("CREATE TABLE IF NOT EXISTS `fuel_motohours` (`burnoutId` TEXT NOT NULL, `isReady` INTEGER NOT NULL, `fixDate` TEXT, `engineHours` REAL NOT NULL, `mileage` REAL NOT NULL, `leftTank` REAL NOT NULL, `rightTank` REAL NOT NULL, `additionalTank` REAL NOT NULL, `fuelLevelSensorData` REAL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // isInRoute is declared last, after id, and is NOT NULL with no default.
        db.execSQL("CREATE TABLE IF NOT EXISTS `map_objects` (`objectId` INTEGER NOT NULL, `name` TEXT, `routeName` TEXT, `description` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `type` INTEGER NOT NULL, `parkingType` INTEGER, `optionalGasStationType` INTEGER, `receptionType` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isInRoute` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `block_events` (`type` INTEGER NOT NULL, `data` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `feedback` (`photos` TEXT, `message` TEXT NOT NULL, `themeId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `plan_refueling` (`latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `loadVolume` REAL NOT NULL, `fuelName` TEXT, `gasStationName` TEXT, `message` TEXT, `bidId` INTEGER, `gasStationType` TEXT, `refLoadVolume` REAL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `exceptions` (`text` TEXT NOT NULL, `type` INTEGER NOT NULL, `text2` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `visit_geozone` (`bidId` INTEGER NOT NULL, `pointId` INTEGER NOT NULL, `visitInnerRadius` INTEGER NOT NULL, `visitOuterRadius` INTEGER NOT NULL, `firstInnerRadius` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Unlike most tables here, id is a plain INTEGER primary key without AUTOINCREMENT, so the
        // caller must provide it and duplicates depend on the DAO's conflict handling.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tech_inspections` (`id` INTEGER NOT NULL, `address` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `comment` TEXT, `workTime` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `visit_repair_service_geozone` (`bidId` INTEGER NOT NULL, `repairServiceId` INTEGER NOT NULL, `visitInnerRadius` INTEGER NOT NULL, `visitOuterRadius` INTEGER NOT NULL, `firstInnerRadius` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Holds the schema identity hash that RoomOpenHelper checks on every open.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with the fixed id, so running this again after a
        // destructive recreate overwrites the hash instead of adding a row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '15e1891c501c114e7432e31fd788de34')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `current_bid`");
        db.execSQL("DROP TABLE IF EXISTS `driver_events`");
        db.execSQL("DROP TABLE IF EXISTS `fuel_motohours`");
        db.execSQL("DROP TABLE IF EXISTS `map_objects`");
        db.execSQL("DROP TABLE IF EXISTS `block_events`");
        db.execSQL("DROP TABLE IF EXISTS `feedback`");
        db.execSQL("DROP TABLE IF EXISTS `plan_refueling`");
        db.execSQL("DROP TABLE IF EXISTS `exceptions`");
        db.execSQL("DROP TABLE IF EXISTS `visit_geozone`");
        db.execSQL("DROP TABLE IF EXISTS `tech_inspections`");
        db.execSQL("DROP TABLE IF EXISTS `visit_repair_service_geozone`");
        // mCallbacks stays null when no callback was added on the builder, so the null check
        // guards each notification loop.
        if (DriverDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DriverDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // Listeners are told after all eleven tables are gone, so they see an empty schema.
            DriverDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (DriverDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DriverDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            DriverDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stored before the tracker set-up and listener calls so later code on this object uses
        // this connection.
        DriverDatabase_Impl.this.mDatabase = db;
        // Sets up the tracker's bookkeeping on this connection before builder callbacks run, so
        // writes those callbacks make can be seen by observers.
        DriverDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (DriverDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DriverDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            DriverDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Runs before any registered migration so FTS sync triggers do not interfere with table
        // changes; Room recreates the triggers it needs afterwards.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Capacity 2 equals the column count; arguments of each Column are name, affinity, NOT
        // NULL flag, position in the primary key (0 means not part of it), and default value.
        final HashMap<String, TableInfo.Column> _columnsCurrentBid = new HashMap<String, TableInfo.Column>(2);
        // bidId has primary key position 1, so it is the whole key; points has 0.
        _columnsCurrentBid.put("bidId", new TableInfo.Column("bidId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCurrentBid.put("points", new TableInfo.Column("points", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected for this table; every table below uses the same
        // empty sets.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCurrentBid = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCurrentBid = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCurrentBid = new TableInfo("current_bid", _columnsCurrentBid, _foreignKeysCurrentBid, _indicesCurrentBid);
        // Reads the live column, key and index layout from SQLite; a table that does not exist
        // comes back with no columns and so fails the comparison.
        final TableInfo _existingCurrentBid = TableInfo.read(db, "current_bid");
        // TableInfo.equals compares columns by name, affinity, nullability and key position, so a
        // column left nullable by a migration, or typed TEXT instead of INTEGER, fails here.
        if (!_infoCurrentBid.equals(_existingCurrentBid)) {
          // The message names the table and the entity class it is mapped from, so the failing
          // table is easy to find.
          return new RoomOpenHelper.ValidationResult(false, "current_bid(ru.ixdavia.lidertrans.data.database.entity.CurrentBid).\n"
                  + " Expected:\n" + _infoCurrentBid + "\n"
                  + " Found:\n" + _existingCurrentBid);
        }
        // Eight columns; latitude, longitude and boundEntityId are the nullable ones, matching the
        // CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsDriverEvents = new HashMap<String, TableInfo.Column>(8);
        _columnsDriverEvents.put("bidId", new TableInfo.Column("bidId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverEvents.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverEvents.put("event", new TableInfo.Column("event", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverEvents.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverEvents.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverEvents.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverEvents.put("boundEntityId", new TableInfo.Column("boundEntityId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // AUTOINCREMENT is not part of TableInfo, so a migrated table with a plain INTEGER PRIMARY
        // KEY id would still pass this check.
        _columnsDriverEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDriverEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDriverEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDriverEvents = new TableInfo("driver_events", _columnsDriverEvents, _foreignKeysDriverEvents, _indicesDriverEvents);
        final TableInfo _existingDriverEvents = TableInfo.read(db, "driver_events");
        if (!_infoDriverEvents.equals(_existingDriverEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "driver_events(ru.ixdavia.lidertrans.data.database.entity.DriverEvent).\n"
                  + " Expected:\n" + _infoDriverEvents + "\n"
                  + " Found:\n" + _existingDriverEvents);
        }
        // Ten columns; id is the only primary key column and burnoutId is a required TEXT value.
        final HashMap<String, TableInfo.Column> _columnsFuelMotohours = new HashMap<String, TableInfo.Column>(10);
        _columnsFuelMotohours.put("burnoutId", new TableInfo.Column("burnoutId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFuelMotohours.put("isReady", new TableInfo.Column("isReady", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFuelMotohours.put("fixDate", new TableInfo.Column("fixDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFuelMotohours.put("engineHours", new TableInfo.Column("engineHours", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFuelMotohours.put("mileage", new TableInfo.Column("mileage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFuelMotohours.put("leftTank", new TableInfo.Column("leftTank", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFuelMotohours.put("rightTank", new TableInfo.Column("rightTank", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFuelMotohours.put("additionalTank", new TableInfo.Column("additionalTank", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFuelMotohours.put("fuelLevelSensorData", new TableInfo.Column("fuelLevelSensorData", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFuelMotohours.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFuelMotohours = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFuelMotohours = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFuelMotohours = new TableInfo("fuel_motohours", _columnsFuelMotohours, _foreignKeysFuelMotohours, _indicesFuelMotohours);
        final TableInfo _existingFuelMotohours = TableInfo.read(db, "fuel_motohours");
        if (!_infoFuelMotohours.equals(_existingFuelMotohours)) {
          return new RoomOpenHelper.ValidationResult(false, "fuel_motohours(ru.ixdavia.lidertrans.data.database.entity.FuelMotohours).\n"
                  + " Expected:\n" + _infoFuelMotohours + "\n"
                  + " Found:\n" + _existingFuelMotohours);
        }
        // Twelve columns; the map order does not matter because comparison is by column name, so
        // isInRoute being last in the table is not checked.
        final HashMap<String, TableInfo.Column> _columnsMapObjects = new HashMap<String, TableInfo.Column>(12);
        _columnsMapObjects.put("objectId", new TableInfo.Column("objectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapObjects.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapObjects.put("routeName", new TableInfo.Column("routeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapObjects.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapObjects.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapObjects.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapObjects.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapObjects.put("parkingType", new TableInfo.Column("parkingType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapObjects.put("optionalGasStationType", new TableInfo.Column("optionalGasStationType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapObjects.put("receptionType", new TableInfo.Column("receptionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapObjects.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapObjects.put("isInRoute", new TableInfo.Column("isInRoute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMapObjects = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMapObjects = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMapObjects = new TableInfo("map_objects", _columnsMapObjects, _foreignKeysMapObjects, _indicesMapObjects);
        final TableInfo _existingMapObjects = TableInfo.read(db, "map_objects");
        if (!_infoMapObjects.equals(_existingMapObjects)) {
          return new RoomOpenHelper.ValidationResult(false, "map_objects(ru.ixdavia.lidertrans.data.database.entity.MapObject).\n"
                  + " Expected:\n" + _infoMapObjects + "\n"
                  + " Found:\n" + _existingMapObjects);
        }
        // Three columns; data is the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsBlockEvents = new HashMap<String, TableInfo.Column>(3);
        _columnsBlockEvents.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEvents.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlockEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlockEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlockEvents = new TableInfo("block_events", _columnsBlockEvents, _foreignKeysBlockEvents, _indicesBlockEvents);
        final TableInfo _existingBlockEvents = TableInfo.read(db, "block_events");
        if (!_infoBlockEvents.equals(_existingBlockEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "block_events(ru.ixdavia.lidertrans.data.database.entity.BlockEvent).\n"
                  + " Expected:\n" + _infoBlockEvents + "\n"
                  + " Found:\n" + _existingBlockEvents);
        }
        // Four columns; photos may be null, message and themeId may not.
        final HashMap<String, TableInfo.Column> _columnsFeedback = new HashMap<String, TableInfo.Column>(4);
        _columnsFeedback.put("photos", new TableInfo.Column("photos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedback.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedback.put("themeId", new TableInfo.Column("themeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedback.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedback = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeedback = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedback = new TableInfo("feedback", _columnsFeedback, _foreignKeysFeedback, _indicesFeedback);
        final TableInfo _existingFeedback = TableInfo.read(db, "feedback");
        if (!_infoFeedback.equals(_existingFeedback)) {
          return new RoomOpenHelper.ValidationResult(false, "feedback(ru.ixdavia.lidertrans.data.database.entity.Feedback).\n"
                  + " Expected:\n" + _infoFeedback + "\n"
                  + " Found:\n" + _existingFeedback);
        }
        // Ten columns; only latitude, longitude, loadVolume and id are NOT NULL, and bidId here is
        // an optional INTEGER, unlike the required bidId in other tables.
        final HashMap<String, TableInfo.Column> _columnsPlanRefueling = new HashMap<String, TableInfo.Column>(10);
        _columnsPlanRefueling.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanRefueling.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanRefueling.put("loadVolume", new TableInfo.Column("loadVolume", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanRefueling.put("fuelName", new TableInfo.Column("fuelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanRefueling.put("gasStationName", new TableInfo.Column("gasStationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanRefueling.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanRefueling.put("bidId", new TableInfo.Column("bidId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanRefueling.put("gasStationType", new TableInfo.Column("gasStationType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanRefueling.put("refLoadVolume", new TableInfo.Column("refLoadVolume", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanRefueling.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlanRefueling = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlanRefueling = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlanRefueling = new TableInfo("plan_refueling", _columnsPlanRefueling, _foreignKeysPlanRefueling, _indicesPlanRefueling);
        final TableInfo _existingPlanRefueling = TableInfo.read(db, "plan_refueling");
        if (!_infoPlanRefueling.equals(_existingPlanRefueling)) {
          return new RoomOpenHelper.ValidationResult(false, "plan_refueling(ru.ixdavia.lidertrans.data.database.entity.PlanRefuelingData).\n"
                  + " Expected:\n" + _infoPlanRefueling + "\n"
                  + " Found:\n" + _existingPlanRefueling);
        }
        // Four columns; both text columns are required.
        final HashMap<String, TableInfo.Column> _columnsExceptions = new HashMap<String, TableInfo.Column>(4);
        _columnsExceptions.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExceptions.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExceptions.put("text2", new TableInfo.Column("text2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExceptions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExceptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExceptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExceptions = new TableInfo("exceptions", _columnsExceptions, _foreignKeysExceptions, _indicesExceptions);
        final TableInfo _existingExceptions = TableInfo.read(db, "exceptions");
        if (!_infoExceptions.equals(_existingExceptions)) {
          return new RoomOpenHelper.ValidationResult(false, "exceptions(ru.ixdavia.lidertrans.data.database.entity.AppException).\n"
                  + " Expected:\n" + _infoExceptions + "\n"
                  + " Found:\n" + _existingExceptions);
        }
        // Six required INTEGER columns including the autoincrement id.
        final HashMap<String, TableInfo.Column> _columnsVisitGeozone = new HashMap<String, TableInfo.Column>(6);
        _columnsVisitGeozone.put("bidId", new TableInfo.Column("bidId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitGeozone.put("pointId", new TableInfo.Column("pointId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitGeozone.put("visitInnerRadius", new TableInfo.Column("visitInnerRadius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitGeozone.put("visitOuterRadius", new TableInfo.Column("visitOuterRadius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitGeozone.put("firstInnerRadius", new TableInfo.Column("firstInnerRadius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitGeozone.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisitGeozone = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisitGeozone = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisitGeozone = new TableInfo("visit_geozone", _columnsVisitGeozone, _foreignKeysVisitGeozone, _indicesVisitGeozone);
        final TableInfo _existingVisitGeozone = TableInfo.read(db, "visit_geozone");
        if (!_infoVisitGeozone.equals(_existingVisitGeozone)) {
          return new RoomOpenHelper.ValidationResult(false, "visit_geozone(ru.ixdavia.lidertrans.data.database.entity.VisitGeozone).\n"
                  + " Expected:\n" + _infoVisitGeozone + "\n"
                  + " Found:\n" + _existingVisitGeozone);
        }
        // The id column here is listed with primary key position 1, the same as autoincrement ids
        // elsewhere, because key position is all TableInfo records.
        final HashMap<String, TableInfo.Column> _columnsTechInspections = new HashMap<String, TableInfo.Column>(6);
        _columnsTechInspections.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTechInspections.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTechInspections.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTechInspections.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTechInspections.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTechInspections.put("workTime", new TableInfo.Column("workTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTechInspections = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTechInspections = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTechInspections = new TableInfo("tech_inspections", _columnsTechInspections, _foreignKeysTechInspections, _indicesTechInspections);
        final TableInfo _existingTechInspections = TableInfo.read(db, "tech_inspections");
        if (!_infoTechInspections.equals(_existingTechInspections)) {
          return new RoomOpenHelper.ValidationResult(false, "tech_inspections(ru.ixdavia.lidertrans.data.database.entity.TechInspection).\n"
                  + " Expected:\n" + _infoTechInspections + "\n"
                  + " Found:\n" + _existingTechInspections);
        }
        // Same shape as visit_geozone except repairServiceId replaces pointId; the two tables are
        // validated separately.
        final HashMap<String, TableInfo.Column> _columnsVisitRepairServiceGeozone = new HashMap<String, TableInfo.Column>(6);
        _columnsVisitRepairServiceGeozone.put("bidId", new TableInfo.Column("bidId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitRepairServiceGeozone.put("repairServiceId", new TableInfo.Column("repairServiceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitRepairServiceGeozone.put("visitInnerRadius", new TableInfo.Column("visitInnerRadius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitRepairServiceGeozone.put("visitOuterRadius", new TableInfo.Column("visitOuterRadius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitRepairServiceGeozone.put("firstInnerRadius", new TableInfo.Column("firstInnerRadius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitRepairServiceGeozone.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisitRepairServiceGeozone = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisitRepairServiceGeozone = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisitRepairServiceGeozone = new TableInfo("visit_repair_service_geozone", _columnsVisitRepairServiceGeozone, _foreignKeysVisitRepairServiceGeozone, _indicesVisitRepairServiceGeozone);
        final TableInfo _existingVisitRepairServiceGeozone = TableInfo.read(db, "visit_repair_service_geozone");
        if (!_infoVisitRepairServiceGeozone.equals(_existingVisitRepairServiceGeozone)) {
          return new RoomOpenHelper.ValidationResult(false, "visit_repair_service_geozone(ru.ixdavia.lidertrans.data.database.entity.VisitRepairServiceGeozone).\n"
                  + " Expected:\n" + _infoVisitRepairServiceGeozone + "\n"
                  + " Found:\n" + _existingVisitRepairServiceGeozone);
        }
        // Reached only when all eleven tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "15e1891c501c114e7432e31fd788de34", "901c8f5f3c0db002a4d8e70291cbf745");
    // config.name is the file name; Room passes a null name for an in-memory database, which the
    // helper then keeps in memory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder, so an alternative SQLite implementation can be plugged
    // in without changing this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because there are no FTS tables with shadow content tables, and no views, so names map
    // straight to real tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "current_bid","driver_events","fuel_motohours","map_objects","block_events","feedback","plan_refueling","exceptions","visit_geozone","tech_inspections","visit_repair_service_geozone");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // Fetching the writable database opens the file, and runs create or migration steps, if that
    // has not happened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Room's beginTransaction also syncs the invalidation tracker, so observers of these tables
      // are notified once the transaction ends.
      super.beginTransaction();
      // Every table created in createAllTables is emptied here. A table added to the schema must
      // also be added to this list, to dropAllTables and to the tracker list in createInvalidationTracker.
      _db.execSQL("DELETE FROM `current_bid`");
      // DELETE leaves sqlite_sequence untouched, so after clearing a table whose last id was 57
      // the next inserted row gets 58, not 1.
      _db.execSQL("DELETE FROM `driver_events`");
      _db.execSQL("DELETE FROM `fuel_motohours`");
      _db.execSQL("DELETE FROM `map_objects`");
      _db.execSQL("DELETE FROM `block_events`");
      _db.execSQL("DELETE FROM `feedback`");
      _db.execSQL("DELETE FROM `plan_refueling`");
      _db.execSQL("DELETE FROM `exceptions`");
      _db.execSQL("DELETE FROM `visit_geozone`");
      _db.execSQL("DELETE FROM `tech_inspections`");
      _db.execSQL("DELETE FROM `visit_repair_service_geozone`");
      // Without this mark endTransaction rolls back and every table keeps its rows, since the
      // deletes are all-or-nothing.
      super.setTransactionSuccessful();
    } finally {
      // Ending here also lets the tracker pick up the cleared tables; this finally block runs even
      // when a DELETE threw.
      super.endTransaction();
      // Flush the write-ahead log and compact the file when no transaction is still open
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so if the caller wrapped this call in an outer
      // transaction, which is still open after the nested end above, the compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
    return new ArrayList<>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CurrentBidDao.class, CurrentBidDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DriverEventDao.class, DriverEventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FuelMotohoursDao.class, FuelMotohoursDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MapObjectDao.class, MapObjectDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BlockingEventsDao.class, BlockingEventsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FeedbackDao.class, FeedbackDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlanRefuelingDao.class, PlanRefuelingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AppExceptionDao.class, AppExceptionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VisitGeozoneDao.class, VisitGeozoneDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ITechInspectionDao.class, ITechInspectionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VisitRepairServiceGeozoneDao.class, VisitRepairServiceGeozoneDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public CurrentBidDao currentBidDao() {
    if (currentBidDao != null) {
      return currentBidDao;
    } else {
      synchronized(this) {
        if(currentBidDao == null) {
          currentBidDao = new CurrentBidDao_Impl(this);
        }
        return currentBidDao;
      }
    }
  }

  @Override
  public DriverEventDao driverEventDao() {
    if (driverEventDao != null) {
      return driverEventDao;
    } else {
      synchronized(this) {
        if(driverEventDao == null) {
          driverEventDao = new DriverEventDao_Impl(this);
        }
        return driverEventDao;
      }
    }
  }

  @Override
  public FuelMotohoursDao fuelMotohoursDao() {
    if (fuelMotohoursDao != null) {
      return fuelMotohoursDao;
    } else {
      synchronized(this) {
        if(fuelMotohoursDao == null) {
          fuelMotohoursDao = new FuelMotohoursDao_Impl(this);
        }
        return fuelMotohoursDao;
      }
    }
  }

  @Override
  public MapObjectDao mapObjectDao() {
    if (mapObjectDao != null) {
      return mapObjectDao;
    } else {
      synchronized(this) {
        if(mapObjectDao == null) {
          mapObjectDao = new MapObjectDao_Impl(this);
        }
        return mapObjectDao;
      }
    }
  }

  @Override
  public BlockingEventsDao blockingEventsDao() {
    if (blockingEventsDao != null) {
      return blockingEventsDao;
    } else {
      synchronized(this) {
        if(blockingEventsDao == null) {
          blockingEventsDao = new BlockingEventsDao_Impl(this);
        }
        return blockingEventsDao;
      }
    }
  }

  @Override
  public FeedbackDao feedbackDao() {
    if (feedbackDao != null) {
      return feedbackDao;
    } else {
      synchronized(this) {
        if(feedbackDao == null) {
          feedbackDao = new FeedbackDao_Impl(this);
        }
        return feedbackDao;
      }
    }
  }

  @Override
  public PlanRefuelingDao planRefuelingDao() {
    if (planRefuelingDao != null) {
      return planRefuelingDao;
    } else {
      synchronized(this) {
        if(planRefuelingDao == null) {
          planRefuelingDao = new PlanRefuelingDao_Impl(this);
        }
        return planRefuelingDao;
      }
    }
  }

  @Override
  public AppExceptionDao appExceptionDao() {
    if (appExceptionDao != null) {
      return appExceptionDao;
    } else {
      synchronized(this) {
        if(appExceptionDao == null) {
          appExceptionDao = new AppExceptionDao_Impl(this);
        }
        return appExceptionDao;
      }
    }
  }

  @Override
  public VisitGeozoneDao visitGeozoneDao() {
    if (visitGeozoneDao != null) {
      return visitGeozoneDao;
    } else {
      synchronized(this) {
        if(visitGeozoneDao == null) {
          visitGeozoneDao = new VisitGeozoneDao_Impl(this);
        }
        return visitGeozoneDao;
      }
    }
  }

  @Override
  public ITechInspectionDao techInspectionDao() {
    if (techInspectionDao != null) {
      return techInspectionDao;
    } else {
      synchronized(this) {
        if(techInspectionDao == null) {
          techInspectionDao = new ITechInspectionDao_Impl(this);
        }
        return techInspectionDao;
      }
    }
  }

  @Override
  public VisitRepairServiceGeozoneDao visitRepairServiceGeozoneDao() {
    if (visitRepairServiceGeozoneDao != null) {
      return visitRepairServiceGeozoneDao;
    } else {
      synchronized(this) {
        if(visitRepairServiceGeozoneDao == null) {
          visitRepairServiceGeozoneDao = new VisitRepairServiceGeozoneDao_Impl(this);
        }
        return visitRepairServiceGeozoneDao;
      }
    }
  }
}

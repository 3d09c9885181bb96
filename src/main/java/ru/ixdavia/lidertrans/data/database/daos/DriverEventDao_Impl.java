/*
 * Stores and reads DriverEvent rows in the driver_events table of a Room database. The constructor
 * builds an insert, an update and a delete adapter plus a shared full-table delete, all on the
 * same database. Each write method wraps its statement in its own transaction, so a failure rolls
 * back that call. Reads map columns to fields by name and rebuild each DriverEvent from
 * constructor arguments before setting its id separately.
 */
package ru.ixdavia.lidertrans.data.database.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import ru.ixdavia.lidertrans.data.database.entity.DriverEvent;

public final class DriverEventDao_Impl implements DriverEventDao {
  /**
   * Database shared by every adapter and query; every transaction in this class begins and ends on
   * it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DriverEvent> __insertionAdapterOfDriverEvent;

  private final EntityDeletionOrUpdateAdapter<DriverEvent> __deletionAdapterOfDriverEvent;

  private final EntityDeletionOrUpdateAdapter<DriverEvent> __updateAdapterOfDriverEvent;

  /**
   * Reusable DELETE statement; clear acquires it and must release it afterwards so later calls can
   * reuse the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public DriverEventDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDriverEvent = new EntityInsertionAdapter<DriverEvent>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE skips a row that breaks a key or unique constraint without an error, so insert
        // gives no sign it did nothing. nullif turns an id of 0 into NULL so the database picks
        // the key; a nonzero id is stored as given.
        return "INSERT OR IGNORE INTO `driver_events` (`bidId`,`date`,`event`,`deviceModel`,`latitude`,`longitude`,`boundEntityId`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final DriverEvent entity) {
        // Placeholders are filled in column order 1 to 8. bidId, event and id are primitives and
        // are always bound. Each nullable field is bound as SQL NULL when absent, because a null
        // cannot be passed to bindString, bindDouble or bindLong.
        stmt.bindLong(1, entity.getBidId());
        if (entity.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getDate());
        }
        stmt.bindLong(3, entity.getEvent());
        if (entity.getDeviceModel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getDeviceModel());
        }
        if (entity.getLatitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, entity.getLatitude());
        }
        if (entity.getLongitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, entity.getLongitude());
        }
        if (entity.getBoundEntityId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, entity.getBoundEntityId());
        }
        stmt.bindLong(8, entity.getId());
      }
    };
    this.__deletionAdapterOfDriverEvent = new EntityDeletionOrUpdateAdapter<DriverEvent>(__db) {
      @Override
      protected String createQuery() {
        // Rows are matched by id alone, so the entity's other fields do not affect which row is
        // removed; an id with no row deletes nothing.
        return "DELETE FROM `driver_events` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final DriverEvent entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfDriverEvent = new EntityDeletionOrUpdateAdapter<DriverEvent>(__db) {
      @Override
      protected String createQuery() {
        // Every column, id included, is rewritten for the row whose id equals the entity's id. OR
        // ABORT makes a constraint violation throw; updateAll then never marks its transaction
        // successful, so the whole batch is undone.
        return "UPDATE OR ABORT `driver_events` SET `bidId` = ?,`date` = ?,`event` = ?,`deviceModel` = ?,`latitude` = ?,`longitude` = ?,`boundEntityId` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final DriverEvent entity) {
        stmt.bindLong(1, entity.getBidId());
        if (entity.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getDate());
        }
        stmt.bindLong(3, entity.getEvent());
        if (entity.getDeviceModel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getDeviceModel());
        }
        if (entity.getLatitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, entity.getLatitude());
        }
        if (entity.getLongitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, entity.getLongitude());
        }
        if (entity.getBoundEntityId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, entity.getBoundEntityId());
        }
        stmt.bindLong(8, entity.getId());
        // The id is bound twice: slot 8 writes it back unchanged, and slot 9 selects the row in
        // the WHERE clause.
        stmt.bindLong(9, entity.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM driver_events";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps to a long, int, String or boxed
    // number.
    return Collections.emptyList();
  }

  @Override
  public void insert(final DriverEvent driverEvent) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    // endTransaction rolls back the explicit transaction unless setTransactionSuccessful was
    // reached.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDriverEvent.insert(driverEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<DriverEvent> driverEvents) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple applies the update to each list element inside this single transaction.
      // Either all listed events are updated or, on an exception, none are.
      __updateAdapterOfDriverEvent.handleMultiple(driverEvents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DriverEvent driverEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDriverEvent.handle(driverEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<DriverEvent> driverEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing rule as updateAll: every listed event is deleted by id in one
      // transaction.
      __deletionAdapterOfDriverEvent.handleMultiple(driverEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it is
    // handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row; the affected-row count is discarded.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<DriverEvent> getAll() {
    final String _sql = "select * from driver_events";
    // Takes no bind arguments; the pooled query object is released in the finally block together
    // with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so the column order in the
      // table does not matter. A missing column throws instead of reading the wrong field.
      final int _cursorIndexOfBidId = CursorUtil.getColumnIndexOrThrow(_cursor, "bidId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfBoundEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "boundEntityId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<DriverEvent> _result = new ArrayList<DriverEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DriverEvent _item;
        final long _tmpBidId;
        _tmpBidId = _cursor.getLong(_cursorIndexOfBidId);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final int _tmpEvent;
        _tmpEvent = _cursor.getInt(_cursorIndexOfEvent);
        final String _tmpDeviceModel;
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _tmpDeviceModel = null;
        } else {
          _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        }
        final Double _tmpLatitude;
        // isNull is checked first because getDouble cannot report NULL and would yield a number in
        // its place.
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final Long _tmpBoundEntityId;
        if (_cursor.isNull(_cursorIndexOfBoundEntityId)) {
          _tmpBoundEntityId = null;
        } else {
          _tmpBoundEntityId = _cursor.getLong(_cursorIndexOfBoundEntityId);
        }
        // The constructor takes no id, so the primary key is copied onto the entity afterwards
        // with setId.
        _item = new DriverEvent(_tmpBidId,_tmpDate,_tmpEvent,_tmpDeviceModel,_tmpLatitude,_tmpLongitude,_tmpBoundEntityId);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DriverEvent isEventAlreadyAdded(final long bidId, final long boundEntityId,
      final int eventType) {
    // A row whose boundEntityId is NULL never matches, since comparing NULL with == is not true.
    // Without ORDER BY, which row comes back when several match is not fixed.
    final String _sql = "select * from driver_events where bidId == ? and boundEntityId == ? and event == ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bidId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, boundEntityId);
    _argIndex = 3;
    // The int event type is bound as a long. For example, bidId 5, boundEntityId 12 and eventType
    // 3 fill placeholders 1, 2 and 3 in that order.
    _statement.bindLong(_argIndex, eventType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBidId = CursorUtil.getColumnIndexOrThrow(_cursor, "bidId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfBoundEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "boundEntityId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final DriverEvent _result;
      // moveToFirst is false when nothing matched, and the method then returns null rather than a
      // DriverEvent. Callers test the result for null to learn whether the event exists.
      if (_cursor.moveToFirst()) {
        final long _tmpBidId;
        _tmpBidId = _cursor.getLong(_cursorIndexOfBidId);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final int _tmpEvent;
        _tmpEvent = _cursor.getInt(_cursorIndexOfEvent);
        final String _tmpDeviceModel;
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _tmpDeviceModel = null;
        } else {
          _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final Long _tmpBoundEntityId;
        if (_cursor.isNull(_cursorIndexOfBoundEntityId)) {
          _tmpBoundEntityId = null;
        } else {
          _tmpBoundEntityId = _cursor.getLong(_cursorIndexOfBoundEntityId);
        }
        _result = new DriverEvent(_tmpBidId,_tmpDate,_tmpEvent,_tmpDeviceModel,_tmpLatitude,_tmpLongitude,_tmpBoundEntityId);
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Stores and reads FuelMotohours rows in the fuel_motohours table through Room's RoomDatabase. The
 * constructor builds four reusable statements: insert, delete by id, update by id, and delete all.
 * The write methods run these statements inside their own transactions. The read methods build a
 * pooled query, walk the cursor and turn each row into a FuelMotohours whose id is set after
 * construction. Every method uses the one shared database handle, runs on the calling thread and
 * first asserts that it is not inside a suspending transaction. Placeholder order in each bind
 * method must match the column order in its SQL string.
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

import ru.ixdavia.lidertrans.data.database.entity.FuelMotohours;

public final class FuelMotohoursDao_Impl implements FuelMotohoursDao {
  /**
   * Database handle shared by every adapter, statement and query here; the transactions that each
   * write method opens on it are what the adapters' statements run inside.
   */
  private final RoomDatabase __db;

  /**
   * Writes one entity with INSERT OR REPLACE; used only by insert.
   */
  private final EntityInsertionAdapter<FuelMotohours> __insertionAdapterOfFuelMotohours;

  /**
   * Deletes by id alone; used only by delete.
   */
  private final EntityDeletionOrUpdateAdapter<FuelMotohours> __deletionAdapterOfFuelMotohours;

  /**
   * Rewrites every column of the row whose id matches the entity's id; used only by update.
   */
  private final EntityDeletionOrUpdateAdapter<FuelMotohours> __updateAdapterOfFuelMotohours;

  /**
   * Parameterless DELETE of the whole table, acquired and released by clear.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public FuelMotohoursDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFuelMotohours = new EntityInsertionAdapter<FuelMotohours>(__db) {
      @Override
      protected String createQuery() {
        // Ten placeholders match the ten listed columns in order, and bind fills them by index 1
        // to 10. On a key clash, OR REPLACE deletes the existing row and inserts this one. The id
        // goes through nullif, so an entity whose id is still 0 is written with a NULL id and the
        // table's key definition decides the stored value. Any other id, say 7, is written as 7
        // and replaces an existing row 7.
        return "INSERT OR REPLACE INTO `fuel_motohours` (`burnoutId`,`isReady`,`fixDate`,`engineHours`,`mileage`,`leftTank`,`rightTank`,`additionalTank`,`fuelLevelSensorData`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final FuelMotohours entity) {
        // Nullable text columns get an explicit bindNull because bindString does not accept null.
        if (entity.getBurnoutId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getBurnoutId());
        }
        // The boolean is stored as 1 or 0; reads map any nonzero value back to true, and
        // getAllReady matches the literal 1.
        final int _tmp = entity.isReady() ? 1 : 0;
        statement.bindLong(2, _tmp);
        if (entity.getFixDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFixDate());
        }
        // These five are primitive doubles, so they always get a value and need no null check.
        statement.bindDouble(4, entity.getEngineHours());
        statement.bindDouble(5, entity.getMileage());
        statement.bindDouble(6, entity.getLeftTank());
        statement.bindDouble(7, entity.getRightTank());
        statement.bindDouble(8, entity.getAdditionalTank());
        // Sensor data is a nullable Double, so a missing reading is stored as SQL NULL, not as 0.
        if (entity.getFuelLevelSensorData() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.getFuelLevelSensorData());
        }
        // Bound as-is here; the nullif in the SQL is what turns 0 into NULL.
        statement.bindLong(10, entity.getId());
      }
    };
    this.__deletionAdapterOfFuelMotohours = new EntityDeletionOrUpdateAdapter<FuelMotohours>(__db) {
      @Override
      protected String createQuery() {
        // Only the id is bound, so the entity's other fields play no part; an id that matches no
        // row deletes nothing and raises no error.
        return "DELETE FROM `fuel_motohours` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final FuelMotohours entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfFuelMotohours = new EntityDeletionOrUpdateAdapter<FuelMotohours>(__db) {
      @Override
      protected String createQuery() {
        // Placeholder 10 sets id and placeholder 11 selects the row, and both come from the same
        // getId, so the stored id never changes. An entity whose id matches no row updates
        // nothing. OR REPLACE means a unique-constraint clash with another row deletes that row
        // instead of failing the update.
        return "UPDATE OR REPLACE `fuel_motohours` SET `burnoutId` = ?,`isReady` = ?,`fixDate` = ?,`engineHours` = ?,`mileage` = ?,`leftTank` = ?,`rightTank` = ?,`additionalTank` = ?,`fuelLevelSensorData` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final FuelMotohours entity) {
        if (entity.getBurnoutId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getBurnoutId());
        }
        final int _tmp = entity.isReady() ? 1 : 0;
        statement.bindLong(2, _tmp);
        if (entity.getFixDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFixDate());
        }
        statement.bindDouble(4, entity.getEngineHours());
        statement.bindDouble(5, entity.getMileage());
        statement.bindDouble(6, entity.getLeftTank());
        statement.bindDouble(7, entity.getRightTank());
        statement.bindDouble(8, entity.getAdditionalTank());
        if (entity.getFuelLevelSensorData() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.getFuelLevelSensorData());
        }
        // Binding the id twice keeps the SET and WHERE values equal.
        statement.bindLong(10, entity.getId());
        statement.bindLong(11, entity.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No placeholders, so the shared statement is reused on each clear without any binding.
        final String _query = "DELETE FROM fuel_motohours";
        return _query;
      }
    };
  }

  /**
   * Empty list: no type converters are needed, because every field maps to a plain SQLite type.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final FuelMotohours row) {
    // Room's check that this blocking call is not made from inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // Success is marked only after the insert, so an exception skips setTransactionSuccessful and
    // endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFuelMotohours.insert(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FuelMotohours item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity; the affected-row count it returns is discarded
      // here.
      __updateAdapterOfFuelMotohours.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FuelMotohours item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes the row with item's id; how many rows were removed is not reported to the caller.
      __deletionAdapterOfFuelMotohours.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The outer finally returns it through
    // release even when the transaction throws, so the next clear can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row; afterwards getAll returns an empty list and the single-row reads
        // return null.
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
  public List<FuelMotohours> getAll() {
    // No WHERE or ORDER BY, so every row comes back in whatever order SQLite scans them.
    final String _sql = "select * from fuel_motohours";
    // Pooled query with zero arguments; it is released in the finally block after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of reading the wrong one.
      final int _cursorIndexOfBurnoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "burnoutId");
      final int _cursorIndexOfIsReady = CursorUtil.getColumnIndexOrThrow(_cursor, "isReady");
      final int _cursorIndexOfFixDate = CursorUtil.getColumnIndexOrThrow(_cursor, "fixDate");
      final int _cursorIndexOfEngineHours = CursorUtil.getColumnIndexOrThrow(_cursor, "engineHours");
      final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
      final int _cursorIndexOfLeftTank = CursorUtil.getColumnIndexOrThrow(_cursor, "leftTank");
      final int _cursorIndexOfRightTank = CursorUtil.getColumnIndexOrThrow(_cursor, "rightTank");
      final int _cursorIndexOfAdditionalTank = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalTank");
      final int _cursorIndexOfFuelLevelSensorData = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelLevelSensorData");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // getCount sizes the list to the row count; an empty table yields an empty list, never null.
      final List<FuelMotohours> _result = new ArrayList<FuelMotohours>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FuelMotohours _item;
        final String _tmpBurnoutId;
        // The null checks keep a NULL text column as a Java null.
        if (_cursor.isNull(_cursorIndexOfBurnoutId)) {
          _tmpBurnoutId = null;
        } else {
          _tmpBurnoutId = _cursor.getString(_cursorIndexOfBurnoutId);
        }
        final boolean _tmpIsReady;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsReady);
        // Any nonzero stored value counts as ready, so 1 gives true and 0 gives false.
        _tmpIsReady = _tmp != 0;
        final String _tmpFixDate;
        if (_cursor.isNull(_cursorIndexOfFixDate)) {
          _tmpFixDate = null;
        } else {
          _tmpFixDate = _cursor.getString(_cursorIndexOfFixDate);
        }
        final double _tmpEngineHours;
        _tmpEngineHours = _cursor.getDouble(_cursorIndexOfEngineHours);
        final double _tmpMileage;
        _tmpMileage = _cursor.getDouble(_cursorIndexOfMileage);
        final double _tmpLeftTank;
        _tmpLeftTank = _cursor.getDouble(_cursorIndexOfLeftTank);
        final double _tmpRightTank;
        _tmpRightTank = _cursor.getDouble(_cursorIndexOfRightTank);
        final double _tmpAdditionalTank;
        _tmpAdditionalTank = _cursor.getDouble(_cursorIndexOfAdditionalTank);
        final Double _tmpFuelLevelSensorData;
        if (_cursor.isNull(_cursorIndexOfFuelLevelSensorData)) {
          _tmpFuelLevelSensorData = null;
        } else {
          _tmpFuelLevelSensorData = _cursor.getDouble(_cursorIndexOfFuelLevelSensorData);
        }
        // The constructor takes every column except id, so the id is set separately below. Without
        // setId the item would not carry its row's id, and a later update or delete, which both
        // match by getId, would miss the row.
        _item = new FuelMotohours(_tmpBurnoutId,_tmpIsReady,_tmpFixDate,_tmpEngineHours,_tmpMileage,_tmpLeftTank,_tmpRightTank,_tmpAdditionalTank,_tmpFuelLevelSensorData);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FuelMotohours getByBurnoutId(final String burnoutId) {
    // A null burnoutId is bound as NULL, and NULL == NULL is not true in SQL, so a null argument
    // matches no row and the method returns null.
    final String _sql = "select * from fuel_motohours where burnoutId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (burnoutId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, burnoutId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBurnoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "burnoutId");
      final int _cursorIndexOfIsReady = CursorUtil.getColumnIndexOrThrow(_cursor, "isReady");
      final int _cursorIndexOfFixDate = CursorUtil.getColumnIndexOrThrow(_cursor, "fixDate");
      final int _cursorIndexOfEngineHours = CursorUtil.getColumnIndexOrThrow(_cursor, "engineHours");
      final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
      final int _cursorIndexOfLeftTank = CursorUtil.getColumnIndexOrThrow(_cursor, "leftTank");
      final int _cursorIndexOfRightTank = CursorUtil.getColumnIndexOrThrow(_cursor, "rightTank");
      final int _cursorIndexOfAdditionalTank = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalTank");
      final int _cursorIndexOfFuelLevelSensorData = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelLevelSensorData");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final FuelMotohours _result;
      // Only the first matching row is read. If several rows share the burnoutId, the rest are
      // ignored, and with no ORDER BY SQLite decides which row comes first.
      if (_cursor.moveToFirst()) {
        final String _tmpBurnoutId;
        if (_cursor.isNull(_cursorIndexOfBurnoutId)) {
          _tmpBurnoutId = null;
        } else {
          _tmpBurnoutId = _cursor.getString(_cursorIndexOfBurnoutId);
        }
        final boolean _tmpIsReady;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsReady);
        _tmpIsReady = _tmp != 0;
        final String _tmpFixDate;
        if (_cursor.isNull(_cursorIndexOfFixDate)) {
          _tmpFixDate = null;
        } else {
          _tmpFixDate = _cursor.getString(_cursorIndexOfFixDate);
        }
        final double _tmpEngineHours;
        _tmpEngineHours = _cursor.getDouble(_cursorIndexOfEngineHours);
        final double _tmpMileage;
        _tmpMileage = _cursor.getDouble(_cursorIndexOfMileage);
        final double _tmpLeftTank;
        _tmpLeftTank = _cursor.getDouble(_cursorIndexOfLeftTank);
        final double _tmpRightTank;
        _tmpRightTank = _cursor.getDouble(_cursorIndexOfRightTank);
        final double _tmpAdditionalTank;
        _tmpAdditionalTank = _cursor.getDouble(_cursorIndexOfAdditionalTank);
        final Double _tmpFuelLevelSensorData;
        if (_cursor.isNull(_cursorIndexOfFuelLevelSensorData)) {
          _tmpFuelLevelSensorData = null;
        } else {
          _tmpFuelLevelSensorData = _cursor.getDouble(_cursorIndexOfFuelLevelSensorData);
        }
        _result = new FuelMotohours(_tmpBurnoutId,_tmpIsReady,_tmpFixDate,_tmpEngineHours,_tmpMileage,_tmpLeftTank,_tmpRightTank,_tmpAdditionalTank,_tmpFuelLevelSensorData);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        // No matching row gives null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FuelMotohours getFuelMotohours() {
    // Same unfiltered query as getAll, but only the first row the cursor yields becomes an entity;
    // an empty table returns null.
    final String _sql = "select * from fuel_motohours";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBurnoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "burnoutId");
      final int _cursorIndexOfIsReady = CursorUtil.getColumnIndexOrThrow(_cursor, "isReady");
      final int _cursorIndexOfFixDate = CursorUtil.getColumnIndexOrThrow(_cursor, "fixDate");
      final int _cursorIndexOfEngineHours = CursorUtil.getColumnIndexOrThrow(_cursor, "engineHours");
      final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
      final int _cursorIndexOfLeftTank = CursorUtil.getColumnIndexOrThrow(_cursor, "leftTank");
      final int _cursorIndexOfRightTank = CursorUtil.getColumnIndexOrThrow(_cursor, "rightTank");
      final int _cursorIndexOfAdditionalTank = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalTank");
      final int _cursorIndexOfFuelLevelSensorData = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelLevelSensorData");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final FuelMotohours _result;
      if (_cursor.moveToFirst()) {
        final String _tmpBurnoutId;
        if (_cursor.isNull(_cursorIndexOfBurnoutId)) {
          _tmpBurnoutId = null;
        } else {
          _tmpBurnoutId = _cursor.getString(_cursorIndexOfBurnoutId);
        }
        final boolean _tmpIsReady;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsReady);
        _tmpIsReady = _tmp != 0;
        final String _tmpFixDate;
        if (_cursor.isNull(_cursorIndexOfFixDate)) {
          _tmpFixDate = null;
        } else {
          _tmpFixDate = _cursor.getString(_cursorIndexOfFixDate);
        }
        final double _tmpEngineHours;
        _tmpEngineHours = _cursor.getDouble(_cursorIndexOfEngineHours);
        final double _tmpMileage;
        _tmpMileage = _cursor.getDouble(_cursorIndexOfMileage);
        final double _tmpLeftTank;
        _tmpLeftTank = _cursor.getDouble(_cursorIndexOfLeftTank);
        final double _tmpRightTank;
        _tmpRightTank = _cursor.getDouble(_cursorIndexOfRightTank);
        final double _tmpAdditionalTank;
        _tmpAdditionalTank = _cursor.getDouble(_cursorIndexOfAdditionalTank);
        final Double _tmpFuelLevelSensorData;
        if (_cursor.isNull(_cursorIndexOfFuelLevelSensorData)) {
          _tmpFuelLevelSensorData = null;
        } else {
          _tmpFuelLevelSensorData = _cursor.getDouble(_cursorIndexOfFuelLevelSensorData);
        }
        _result = new FuelMotohours(_tmpBurnoutId,_tmpIsReady,_tmpFixDate,_tmpEngineHours,_tmpMileage,_tmpLeftTank,_tmpRightTank,_tmpAdditionalTank,_tmpFuelLevelSensorData);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        // Empty table: the caller gets null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FuelMotohours> getAllReady() {
    // Matches only the stored value 1. Because bind writes only 1 or 0, this returns every row
    // whose isReady was true when it was written.
    final String _sql = "select * from fuel_motohours where isReady == 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBurnoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "burnoutId");
      final int _cursorIndexOfIsReady = CursorUtil.getColumnIndexOrThrow(_cursor, "isReady");
      final int _cursorIndexOfFixDate = CursorUtil.getColumnIndexOrThrow(_cursor, "fixDate");
      final int _cursorIndexOfEngineHours = CursorUtil.getColumnIndexOrThrow(_cursor, "engineHours");
      final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
      final int _cursorIndexOfLeftTank = CursorUtil.getColumnIndexOrThrow(_cursor, "leftTank");
      final int _cursorIndexOfRightTank = CursorUtil.getColumnIndexOrThrow(_cursor, "rightTank");
      final int _cursorIndexOfAdditionalTank = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalTank");
      final int _cursorIndexOfFuelLevelSensorData = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelLevelSensorData");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Presized from the cursor; no ready rows yields an empty list.
      final List<FuelMotohours> _result = new ArrayList<FuelMotohours>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FuelMotohours _item;
        final String _tmpBurnoutId;
        if (_cursor.isNull(_cursorIndexOfBurnoutId)) {
          _tmpBurnoutId = null;
        } else {
          _tmpBurnoutId = _cursor.getString(_cursorIndexOfBurnoutId);
        }
        final boolean _tmpIsReady;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsReady);
        _tmpIsReady = _tmp != 0;
        final String _tmpFixDate;
        if (_cursor.isNull(_cursorIndexOfFixDate)) {
          _tmpFixDate = null;
        } else {
          _tmpFixDate = _cursor.getString(_cursorIndexOfFixDate);
        }
        final double _tmpEngineHours;
        _tmpEngineHours = _cursor.getDouble(_cursorIndexOfEngineHours);
        final double _tmpMileage;
        _tmpMileage = _cursor.getDouble(_cursorIndexOfMileage);
        final double _tmpLeftTank;
        _tmpLeftTank = _cursor.getDouble(_cursorIndexOfLeftTank);
        final double _tmpRightTank;
        _tmpRightTank = _cursor.getDouble(_cursorIndexOfRightTank);
        final double _tmpAdditionalTank;
        _tmpAdditionalTank = _cursor.getDouble(_cursorIndexOfAdditionalTank);
        final Double _tmpFuelLevelSensorData;
        if (_cursor.isNull(_cursorIndexOfFuelLevelSensorData)) {
          _tmpFuelLevelSensorData = null;
        } else {
          _tmpFuelLevelSensorData = _cursor.getDouble(_cursorIndexOfFuelLevelSensorData);
        }
        _item = new FuelMotohours(_tmpBurnoutId,_tmpIsReady,_tmpFixDate,_tmpEngineHours,_tmpMileage,_tmpLeftTank,_tmpRightTank,_tmpAdditionalTank,_tmpFuelLevelSensorData);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}

package ru.ixdavia.lidertrans.data.database.daos;

import android.database.Cursor;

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

import ru.ixdavia.lidertrans.data.database.entity.PlanRefuelingData;

/**
 * Room DAO for the plan_refueling table. Every write runs in its own transaction.
 */
public final class PlanRefuelingDao_Impl implements PlanRefuelingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlanRefuelingData> __insertionAdapterOfPlanRefuelingData;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public PlanRefuelingDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlanRefuelingData = new EntityInsertionAdapter<PlanRefuelingData>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `plan_refueling` (`latitude`,`longitude`,`loadVolume`,`fuelName`,`gasStationName`,`message`,`bidId`,`gasStationType`,`refLoadVolume`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final PlanRefuelingData entity) {
        stmt.bindDouble(1, entity.getLatitude());
        stmt.bindDouble(2, entity.getLongitude());
        stmt.bindDouble(3, entity.getLoadVolume());
        if (entity.getFuelName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getFuelName());
        }
        if (entity.getGasStationName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getGasStationName());
        }
        if (entity.getMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getMessage());
        }
        if (entity.getBidId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, entity.getBidId());
        }
        if (entity.getGasStationType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getGasStationType());
        }
        if (entity.getRefLoadVolume() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, entity.getRefLoadVolume());
        }
        stmt.bindLong(10, entity.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM plan_refueling";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<PlanRefuelingData> planRefuelingData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlanRefuelingData.insert(planRefuelingData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    try {
      __db.beginTransaction();
      try {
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
  public List<PlanRefuelingData> getByBidId(final long bidId) {
    final String _sql = "select * from plan_refueling where bidId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bidId);
    return __readAll(_statement);
  }

  @Override
  public List<PlanRefuelingData> getAll() {
    final String _sql = "select * from plan_refueling";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __readAll(_statement);
  }

  private List<PlanRefuelingData> __readAll(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLoadVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "loadVolume");
      final int _cursorIndexOfFuelName = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelName");
      final int _cursorIndexOfGasStationName = CursorUtil.getColumnIndexOrThrow(_cursor, "gasStationName");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfBidId = CursorUtil.getColumnIndexOrThrow(_cursor, "bidId");
      final int _cursorIndexOfGasStationType = CursorUtil.getColumnIndexOrThrow(_cursor, "gasStationType");
      final int _cursorIndexOfRefLoadVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "refLoadVolume");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<PlanRefuelingData> _result = new ArrayList<PlanRefuelingData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlanRefuelingData _item;
        final double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpLoadVolume = _cursor.getDouble(_cursorIndexOfLoadVolume);
        final String _tmpFuelName = _cursor.isNull(_cursorIndexOfFuelName) ? null : _cursor.getString(_cursorIndexOfFuelName);
        final String _tmpGasStationName = _cursor.isNull(_cursorIndexOfGasStationName) ? null : _cursor.getString(_cursorIndexOfGasStationName);
        final String _tmpMessage = _cursor.isNull(_cursorIndexOfMessage) ? null : _cursor.getString(_cursorIndexOfMessage);
        final Long _tmpBidId = _cursor.isNull(_cursorIndexOfBidId) ? null : _cursor.getLong(_cursorIndexOfBidId);
        final String _tmpGasStationType = _cursor.isNull(_cursorIndexOfGasStationType) ? null : _cursor.getString(_cursorIndexOfGasStationType);
        final Double _tmpRefLoadVolume = _cursor.isNull(_cursorIndexOfRefLoadVolume) ? null : _cursor.getDouble(_cursorIndexOfRefLoadVolume);
        _item = new PlanRefuelingData(_tmpLatitude,_tmpLongitude,_tmpLoadVolume,_tmpFuelName,_tmpGasStationName,_tmpMessage,_tmpBidId,_tmpGasStationType,_tmpRefLoadVolume);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

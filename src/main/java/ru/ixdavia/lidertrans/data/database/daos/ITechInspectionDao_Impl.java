/*
 * Stores and lists TechInspection rows in the tech_inspections table through Room. The constructor
 * prepares an insert adapter and a shared delete-all statement, and insert and truncate each run
 * their statement in their own transaction. getAll maps every row back through the six-argument
 * constructor, which receives the id directly.
 */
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

import ru.ixdavia.lidertrans.data.database.entity.TechInspection;

public final class ITechInspectionDao_Impl implements ITechInspectionDao {
  private final RoomDatabase __db;

  /**
   * Writes one inspection with INSERT OR REPLACE; used only by insert.
   */
  private final EntityInsertionAdapter<TechInspection> __insertionAdapterOfTechInspection;

  /**
   * Shared delete-all statement; truncate acquires it and always releases it.
   */
  private final SharedSQLiteStatement __preparedStmtOfTruncate;

  public ITechInspectionDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTechInspection = new EntityInsertionAdapter<TechInspection>(__db) {
      @Override
      protected String createQuery() {
        // The id is bound as given, with no nullif, so an inspection with id 0 is written with id
        // 0. On a key clash, OR REPLACE deletes the existing row and inserts this one.
        return "INSERT OR REPLACE INTO `tech_inspections` (`id`,`address`,`latitude`,`longitude`,`comment`,`workTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final TechInspection entity) {
        statement.bindLong(1, entity.getId());
        // Nullable text columns get an explicit bindNull because bindString does not accept null.
        if (entity.getAddress() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAddress());
        }
        // Latitude and longitude are primitive doubles and are always bound; only the three text
        // columns may become NULL.
        statement.bindDouble(3, entity.getLatitude());
        statement.bindDouble(4, entity.getLongitude());
        if (entity.getComment() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getComment());
        }
        if (entity.getWorkTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getWorkTime());
        }
      }
    };
    this.__preparedStmtOfTruncate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row but leaves the table itself in place.
        final String _query = "delete from tech_inspections";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final TechInspection inspection) {
    __db.assertNotSuspendingTransaction();
    // An exception in the insert skips setTransactionSuccessful, so endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTechInspection.insert(inspection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void truncate() {
    __db.assertNotSuspendingTransaction();
    // The outer finally releases the shared statement even if the delete or the transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfTruncate.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfTruncate.release(_stmt);
    }
  }

  @Override
  public List<TechInspection> getAll() {
    // Unfiltered and unordered: every inspection comes back, and an empty table gives an empty
    // list.
    final String _sql = "select * from tech_inspections";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfWorkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workTime");
      final List<TechInspection> _result = new ArrayList<TechInspection>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TechInspection _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final String _tmpWorkTime;
        if (_cursor.isNull(_cursorIndexOfWorkTime)) {
          _tmpWorkTime = null;
        } else {
          _tmpWorkTime = _cursor.getString(_cursorIndexOfWorkTime);
        }
        // Unlike FuelMotohours, the id here is a constructor argument, read from the cursor first.
        _item = new TechInspection(_tmpId,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpComment,_tmpWorkTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }
}

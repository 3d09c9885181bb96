/*
 * Persists block events as rows of type, data and id in block_events. VehicleRepository inserts an
 * event only after checking isAdded and reads one by type when it asks for fuel readings. It
 * removes events one at a time with delete, or all events of a type with deleteByType. Each read
 * rebuilds a BlockEvent from the cursor and sets its row id, which delete matches on.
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

import ru.ixdavia.lidertrans.data.database.entity.BlockEvent;

/**
 * Room DAO for the block_events table. Every write runs in its own transaction.
 */
public final class BlockingEventsDao_Impl implements BlockingEventsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BlockEvent> __insertionAdapterOfBlockEvent;

  private final EntityDeletionOrUpdateAdapter<BlockEvent> __deletionAdapterOfBlockEvent;

  /**
   * This statement is prepared once and shared. Each deleteByType call acquires it and must
   * release it so that later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  public BlockingEventsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // This statement does not compare type and data with stored rows, so VehicleRepository calls
    // isAdded first for events that carry data. Under OR REPLACE, an event read back with id 7 and
    // inserted again overwrites row 7.
    this.__insertionAdapterOfBlockEvent = new EntityInsertionAdapter<BlockEvent>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so a new event gets a fresh key.
        return "INSERT OR REPLACE INTO `block_events` (`type`,`data`,`id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final BlockEvent entity) {
        stmt.bindLong(1, entity.getType());
        if (entity.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getData());
        }
        stmt.bindLong(3, entity.getId());
      }
    };
    this.__deletionAdapterOfBlockEvent = new EntityDeletionOrUpdateAdapter<BlockEvent>(__db) {
      @Override
      protected String createQuery() {
        // Only the id is matched, so the event passed in must have been read from this table.
        // storeFuelMotohours passes the event that getByType returned, and that event's id is set.
        return "DELETE FROM `block_events` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final BlockEvent entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row of the type is removed at once. With three car-update events stored, one call
        // deletes all three.
        final String _query = "delete from block_events where type == ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final BlockEvent blockEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlockEvent.insert(blockEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BlockEvent blockEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBlockEvent.handle(blockEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByType(final int type) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and released in the outer finally, so
    // it is returned even when the execution or the transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, type);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByType.release(_stmt);
    }
  }

  @Override
  public BlockEvent getByType(final int type) {
    // With several rows of the same type, limit 1 without order by leaves it to SQLite which row
    // comes back.
    final String _sql = "select * from block_events where type == ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final BlockEvent _result;
      if (_cursor.moveToFirst()) {
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _result = new BlockEvent(_tmpType,_tmpData);
        // The id is set after construction because the constructor takes only type and data.
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        // When this is null, getValidFuelMotohours in VehicleRepository returns null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * A null data never matches, because NULL == ? is never true in SQL.
   */
  @Override
  public boolean isAdded(final int type, final String data) {
    // count(*) always returns one row, so the answer comes from the count. With two stored rows of
    // type 3 and data "15", the count is 2 and isAdded(3, "15") is true.
    final String _sql = "select count(*) from block_events where type == ? and data == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    if (data == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, data);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BlockEvent> getAll() {
    final String _sql = "select * from block_events";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // An empty table gives an empty list. VehicleRepository returns this whole list as the
      // result of its load.
      final List<BlockEvent> _result = new ArrayList<BlockEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BlockEvent _item;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _item = new BlockEvent(_tmpType,_tmpData);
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

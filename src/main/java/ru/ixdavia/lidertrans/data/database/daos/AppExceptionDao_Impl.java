/*
 * Stores exception reports in the exceptions table and reads them back. Each write binds the
 * entity's fields into a prepared statement and runs in its own transaction. getAll walks a cursor
 * over every row and rebuilds each AppException. It turns the stored type number back into an
 * ExceptionType and sets the row id, which delete later matches on.
 */
package ru.ixdavia.lidertrans.data.database.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.EnumIdConverter;
import ru.ixdavia.lidertrans.data.database.entity.AppException;
import ru.ixdavia.lidertrans.data.enums.ExceptionType;

/**
 * Room DAO for the exceptions table. The type column holds the ExceptionType id.
 */
public final class AppExceptionDao_Impl implements AppExceptionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppException> __insertionAdapterOfAppException;

  /**
   * The same converter maps ExceptionType to a number on insert and back again on read, so both
   * directions must agree for a type to survive a round trip.
   */
  private final EnumIdConverter __enumIdConverter = new EnumIdConverter();

  private final EntityDeletionOrUpdateAdapter<AppException> __deletionAdapterOfAppException;

  public AppExceptionDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppException = new EntityInsertionAdapter<AppException>(__db) {
      @Override
      protected String createQuery() {
        // An id of 0 is bound as NULL through nullif, so a new report gets a fresh key. Under OR
        // REPLACE, a report read back with id 5 and inserted again replaces row 5.
        return "INSERT OR REPLACE INTO `exceptions` (`text`,`type`,`text2`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final AppException entity) {
        if (entity.getText() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getText());
        }
        final int _tmp = __enumIdConverter.getExceptionTypeId(entity.getType());
        stmt.bindLong(2, _tmp);
        if (entity.getText2() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getText2());
        }
        stmt.bindLong(4, entity.getId());
      }
    };
    this.__deletionAdapterOfAppException = new EntityDeletionOrUpdateAdapter<AppException>(__db) {
      @Override
      protected String createQuery() {
        // Only the id is compared. An AppException that still holds the id 0 from its constructor
        // matches no row written by insert, because nullif never stores 0.
        return "DELETE FROM `exceptions` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final AppException entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final AppException appException) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppException.insert(appException);
      // This line is reached only if the insert did not throw. Otherwise endTransaction in the
      // finally block ends the transaction without marking it successful, and the write is rolled
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AppException appException) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAppException.handle(appException);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AppException> getAll() {
    final String _sql = "select * from exceptions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfText2 = CursorUtil.getColumnIndexOrThrow(_cursor, "text2");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is sized to the row count. An empty table yields an empty list, never null.
      final List<AppException> _result = new ArrayList<AppException>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AppException _item;
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final ExceptionType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = __enumIdConverter.getExceptionTypeById(_tmp);
        final String _tmpText2;
        if (_cursor.isNull(_cursorIndexOfText2)) {
          _tmpText2 = null;
        } else {
          _tmpText2 = _cursor.getString(_cursorIndexOfText2);
        }
        _item = new AppException(_tmpText,_tmpType,_tmpText2);
        // The constructor takes only the three data fields, so the id is set afterwards. Without
        // it the object would carry 0, and delete would miss its row.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // This runs even if a column lookup throws, so the cursor is closed and the pooled query
      // statement is returned on every path.
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Keeps Feedback records in the feedback table of a Room database. An insert adapter, a delete
 * adapter and a shared full-table delete are built once in the constructor and reused. Each write
 * runs in its own transaction, which is rolled back if the statement throws. getAll reads every
 * row, maps columns by name and rebuilds each Feedback before setting its id.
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

import ru.ixdavia.lidertrans.data.database.entity.Feedback;

public final class FeedbackDao_Impl implements FeedbackDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Feedback> __insertionAdapterOfFeedback;

  private final EntityDeletionOrUpdateAdapter<Feedback> __deletionAdapterOfFeedback;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public FeedbackDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeedback = new EntityInsertionAdapter<Feedback>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE skips a conflicting row without an error. nullif stores an id of 0 as NULL so
        // the database picks the key; a nonzero id is kept as given.
        return "INSERT OR IGNORE INTO `feedback` (`photos`,`message`,`themeId`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Feedback entity) {
        // photos and message may be null and are then bound as SQL NULL; themeId and id are
        // primitives and are always bound.
        if (entity.getPhotos() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getPhotos());
        }
        if (entity.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getMessage());
        }
        stmt.bindLong(3, entity.getThemeId());
        stmt.bindLong(4, entity.getId());
      }
    };
    this.__deletionAdapterOfFeedback = new EntityDeletionOrUpdateAdapter<Feedback>(__db) {
      @Override
      protected String createQuery() {
        // Deletion matches on id only; an entity whose id has no row removes nothing.
        return "DELETE FROM `feedback` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Feedback entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM feedback";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final Feedback feedback) {
    // Room's check that this blocking call is not made inside a suspending transaction. Without
    // setTransactionSuccessful, endTransaction rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeedback.insert(feedback);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Feedback feedback) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFeedback.handle(feedback);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released in the outer finally, so the shared statement
    // is returned even if the delete fails.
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
  public List<Feedback> getAll() {
    final String _sql = "select * from feedback";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once, and a missing column throws rather than reading a wrong
      // value.
      final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Feedback> _result = new ArrayList<Feedback>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Feedback _item;
        final String _tmpPhotos;
        // Text columns are checked with isNull so a stored NULL becomes a null field; themeId is
        // read as a plain long.
        if (_cursor.isNull(_cursorIndexOfPhotos)) {
          _tmpPhotos = null;
        } else {
          _tmpPhotos = _cursor.getString(_cursorIndexOfPhotos);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final long _tmpThemeId;
        _tmpThemeId = _cursor.getLong(_cursorIndexOfThemeId);
        // Feedback is built without its id, which is then set from the id column. An empty table
        // gives an empty list.
        _item = new Feedback(_tmpPhotos,_tmpMessage,_tmpThemeId);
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

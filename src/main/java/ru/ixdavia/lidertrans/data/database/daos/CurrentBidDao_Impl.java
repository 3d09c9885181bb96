/*
 * Keeps the current trip as rows of a bidId and a points string in current_bid. insert writes a
 * row and replaces any row with the same bidId. update rewrites the points of the row whose bidId
 * matches the entity, and clear empties the table. getCurrentBid returns the first row or null and
 * does not filter by bidId, so the result depends only on what is stored.
 */
package ru.ixdavia.lidertrans.data.database.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import ru.ixdavia.lidertrans.data.database.entity.CurrentBid;

/**
 * Room DAO for the current_bid table. Every write runs in its own transaction.
 */
public final class CurrentBidDao_Impl implements CurrentBidDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CurrentBid> __insertionAdapterOfCurrentBid;

  private final EntityDeletionOrUpdateAdapter<CurrentBid> __updateAdapterOfCurrentBid;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public CurrentBidDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // A bid with a different bidId is added beside the stored row rather than replacing it. Of the
    // calls here, only clear removes the rows of other bids.
    this.__insertionAdapterOfCurrentBid = new EntityInsertionAdapter<CurrentBid>(__db) {
      @Override
      protected String createQuery() {
        // bidId is the key, so inserting a bid that is already stored replaces its row.
        return "INSERT OR REPLACE INTO `current_bid` (`bidId`,`points`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final CurrentBid entity) {
        stmt.bindLong(1, entity.getBidId());
        if (entity.getPoints() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getPoints());
        }
      }
    };
    this.__updateAdapterOfCurrentBid = new EntityDeletionOrUpdateAdapter<CurrentBid>(__db) {
      @Override
      protected String createQuery() {
        // The WHERE clause uses the entity's own bidId, so the key never changes. If no row has
        // that bidId, nothing changes and no error is raised. For example, an update with bidId 42
        // while row 41 is stored leaves the table as it was.
        return "UPDATE OR ABORT `current_bid` SET `bidId` = ?,`points` = ? WHERE `bidId` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final CurrentBid entity) {
        stmt.bindLong(1, entity.getBidId());
        if (entity.getPoints() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getPoints());
        }
        stmt.bindLong(3, entity.getBidId());
      }
    };
    // This single shared statement deletes every row and binds no arguments.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM current_bid";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final CurrentBid currentBid) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCurrentBid.insert(currentBid);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CurrentBid currentBid) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCurrentBid.handle(currentBid);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it is
    // returned even if the delete throws.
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
  public CurrentBid getCurrentBid() {
    // There is no order by, so if more than one row is stored, SQLite decides which one comes
    // back.
    final String _sql = "select * from current_bid limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBidId = CursorUtil.getColumnIndexOrThrow(_cursor, "bidId");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      final CurrentBid _result;
      if (_cursor.moveToFirst()) {
        final long _tmpBidId;
        _tmpBidId = _cursor.getLong(_cursorIndexOfBidId);
        final String _tmpPoints;
        if (_cursor.isNull(_cursorIndexOfPoints)) {
          _tmpPoints = null;
        } else {
          _tmpPoints = _cursor.getString(_cursorIndexOfPoints);
        }
        // points is kept as one string and passed through unchanged. bidId is read with getLong
        // and has no null check.
        _result = new CurrentBid(_tmpBidId,_tmpPoints);
      } else {
        // The result is null when the table is empty, for example right after clear.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

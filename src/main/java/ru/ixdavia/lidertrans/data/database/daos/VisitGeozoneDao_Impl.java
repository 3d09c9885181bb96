/*
 * Implements VisitGeozoneDao with Room over the visit_geozone table. The constructor builds an
 * insert adapter, a delete adapter, an update adapter and a reusable delete-all statement, all
 * tied to the same database. Each write method runs its adapter or statement inside its own
 * transaction. The two read methods run a select and build each VisitGeozone from bidId and
 * pointId, then set its three flags and its id. They free the cursor and the query afterwards. The
 * three boolean flags are stored as the integers 1 and 0.
 */
package ru.ixdavia.lidertrans.data.database.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.ixdavia.lidertrans.data.database.entity.VisitGeozone;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VisitGeozoneDao_Impl implements VisitGeozoneDao {
  // Database shared by every adapter and statement below; each method first checks it is not being
  // called inside a suspending transaction.
  private final RoomDatabase __db;

  // Writes one entity with INSERT OR REPLACE; used only by insert.
  private final EntityInsertionAdapter<VisitGeozone> __insertionAdapterOfVisitGeozone;

  // Deletes by id alone; used only by delete.
  private final EntityDeletionOrUpdateAdapter<VisitGeozone> __deletionAdapterOfVisitGeozone;

  // Rewrites every column of the row with a matching id; used only by update.
  private final EntityDeletionOrUpdateAdapter<VisitGeozone> __updateAdapterOfVisitGeozone;

  // Single delete-all statement, acquired and released on each clear call so it can be reused.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public VisitGeozoneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVisitGeozone = new EntityInsertionAdapter<VisitGeozone>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) sends NULL instead of an id of 0, so an entity whose id is still 0 is not
        // stored under the literal key 0. OR REPLACE means a row that clashes on a key or unique
        // constraint is deleted and replaced rather than the insert failing.
        return "INSERT OR REPLACE INTO `visit_geozone` (`bidId`,`pointId`,`visitInnerRadius`,`visitOuterRadius`,`firstInnerRadius`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, VisitGeozone value) {
        // Bind positions follow the column order in the INSERT text. Flags are written as 1 for
        // true and 0 for false; for example, visitInnerRadius true binds 1 at position 3.
        stmt.bindLong(1, value.getBidId());
        stmt.bindLong(2, value.getPointId());
        final int _tmp;
        _tmp = value.getVisitInnerRadius() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getVisitOuterRadius() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getFirstInnerRadius() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        stmt.bindLong(6, value.getId());
      }
    };
    this.__deletionAdapterOfVisitGeozone = new EntityDeletionOrUpdateAdapter<VisitGeozone>(__db) {
      @Override
      protected String createQuery() {
        // Only the id is compared, so the entity's other fields are ignored; if no row has that
        // id, nothing is removed.
        return "DELETE FROM `visit_geozone` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, VisitGeozone value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVisitGeozone = new EntityDeletionOrUpdateAdapter<VisitGeozone>(__db) {
      @Override
      protected String createQuery() {
        // The id appears in both SET and WHERE with the same value, so the row keeps its id. OR
        // REPLACE removes any other row the new values would clash with on a unique constraint.
        return "UPDATE OR REPLACE `visit_geozone` SET `bidId` = ?,`pointId` = ?,`visitInnerRadius` = ?,`visitOuterRadius` = ?,`firstInnerRadius` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, VisitGeozone value) {
        stmt.bindLong(1, value.getBidId());
        stmt.bindLong(2, value.getPointId());
        final int _tmp;
        _tmp = value.getVisitInnerRadius() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getVisitOuterRadius() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getFirstInnerRadius() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        // Positions 6 and 7 both take the current id: 6 fills SET id and 7 fills WHERE id.
        stmt.bindLong(6, value.getId());
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM visit_geozone";
        return _query;
      }
    };
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is released in the outer finally, so it goes back for reuse even when the
    // transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row in one statement. endTransaction commits only if
        // setTransactionSuccessful was reached; otherwise it rolls back.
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
  public void delete(VisitGeozone visitGeozone) {
    __db.assertNotSuspendingTransaction();
    // An exception from handle skips setTransactionSuccessful, so endTransaction rolls the delete
    // back.
    __db.beginTransaction();
    try {
      __deletionAdapterOfVisitGeozone.handle(visitGeozone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VisitGeozone> getAll() {
    final String _sql = "select * from visit_geozone";
    // The query takes no arguments, so it is acquired with 0 bind slots; it is released together
    // with the cursor in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop; a missing column throws here instead of
      // reading a wrong index.
      final int _cursorIndexOfBidId = CursorUtil.getColumnIndexOrThrow(_cursor, "bidId");
      final int _cursorIndexOfPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "pointId");
      final int _cursorIndexOfVisitInnerRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "visitInnerRadius");
      final int _cursorIndexOfVisitOuterRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "visitOuterRadius");
      final int _cursorIndexOfFirstInnerRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "firstInnerRadius");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is presized from the row count; an empty table yields an empty list, never null.
      final List<VisitGeozone> _result = new ArrayList<VisitGeozone>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VisitGeozone _item;
        final long _tmpBidId;
        _tmpBidId = _cursor.getLong(_cursorIndexOfBidId);
        final long _tmpPointId;
        _tmpPointId = _cursor.getLong(_cursorIndexOfPointId);
        // Only bidId and pointId go through the constructor; the flags and the id are set
        // afterwards.
        _item = new VisitGeozone(_tmpBidId,_tmpPointId);
        final boolean _tmpVisitInnerRadius;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisitInnerRadius);
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
        _tmpVisitInnerRadius = _tmp != 0;
        _item.setVisitInnerRadius(_tmpVisitInnerRadius);
        final boolean _tmpVisitOuterRadius;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVisitOuterRadius);
        _tmpVisitOuterRadius = _tmp_1 != 0;
        _item.setVisitOuterRadius(_tmpVisitOuterRadius);
        final boolean _tmpFirstInnerRadius;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFirstInnerRadius);
        _tmpFirstInnerRadius = _tmp_2 != 0;
        _item.setFirstInnerRadius(_tmpFirstInnerRadius);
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
  public List<VisitGeozone> getForGeozone(long bidId, long pointId) {
    // Rows must match both ids. Several rows can match, and no match gives an empty list.
    final String _sql = "select * from visit_geozone where bidId == ? and pointId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind positions are 1-based: bidId fills the first ? and pointId the second.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bidId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pointId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBidId = CursorUtil.getColumnIndexOrThrow(_cursor, "bidId");
      final int _cursorIndexOfPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "pointId");
      final int _cursorIndexOfVisitInnerRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "visitInnerRadius");
      final int _cursorIndexOfVisitOuterRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "visitOuterRadius");
      final int _cursorIndexOfFirstInnerRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "firstInnerRadius");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<VisitGeozone> _result = new ArrayList<VisitGeozone>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VisitGeozone _item;
        final long _tmpBidId;
        _tmpBidId = _cursor.getLong(_cursorIndexOfBidId);
        final long _tmpPointId;
        _tmpPointId = _cursor.getLong(_cursorIndexOfPointId);
        _item = new VisitGeozone(_tmpBidId,_tmpPointId);
        final boolean _tmpVisitInnerRadius;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisitInnerRadius);
        _tmpVisitInnerRadius = _tmp != 0;
        _item.setVisitInnerRadius(_tmpVisitInnerRadius);
        final boolean _tmpVisitOuterRadius;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVisitOuterRadius);
        _tmpVisitOuterRadius = _tmp_1 != 0;
        _item.setVisitOuterRadius(_tmpVisitOuterRadius);
        final boolean _tmpFirstInnerRadius;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFirstInnerRadius);
        _tmpFirstInnerRadius = _tmp_2 != 0;
        _item.setFirstInnerRadius(_tmpFirstInnerRadius);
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
  public void insert(VisitGeozone visitGeozone) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the INSERT OR REPLACE adapter, so inserting an entity whose key already exists
      // replaces that row.
      __insertionAdapterOfVisitGeozone.insert(visitGeozone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(VisitGeozone visitGeozone) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on id; an entity whose id has no row changes nothing, yet the transaction still
      // commits.
      __updateAdapterOfVisitGeozone.handle(visitGeozone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empty because every column maps directly to a long or a boolean, so no type converters are
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

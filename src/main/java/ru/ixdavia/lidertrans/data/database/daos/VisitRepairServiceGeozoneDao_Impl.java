/*
 * Implements VisitRepairServiceGeozoneDao with Room over the visit_repair_service_geozone table.
 * The constructor prepares an insert adapter, a delete adapter, an update adapter and a reusable
 * delete-all statement on one shared database. Each write method wraps its adapter or statement in
 * its own transaction, so a failure rolls that single write back. Both read methods run a select
 * and turn each cursor row into a VisitRepairServiceGeozone built from bidId and repairServiceId,
 * then set its three flags and its id. The cursor and the query are always released afterwards.
 * Flags are kept as integers: 1 for true, 0 for false.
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

import ru.ixdavia.lidertrans.data.database.entity.VisitRepairServiceGeozone;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VisitRepairServiceGeozoneDao_Impl implements VisitRepairServiceGeozoneDao {
  // Database every adapter and statement is bound to; each public method first checks it is not
  // being called inside a suspending transaction.
  private final RoomDatabase __db;

  // Writes one entity with INSERT OR REPLACE; used only by insert.
  private final EntityInsertionAdapter<VisitRepairServiceGeozone> __insertionAdapterOfVisitRepairServiceGeozone;

  // Deletes by id alone; used only by delete.
  private final EntityDeletionOrUpdateAdapter<VisitRepairServiceGeozone> __deletionAdapterOfVisitRepairServiceGeozone;

  // Rewrites all columns of the row with a matching id; used only by update.
  private final EntityDeletionOrUpdateAdapter<VisitRepairServiceGeozone> __updateAdapterOfVisitRepairServiceGeozone;

  // Single delete-all statement, acquired and released on each clear call so the compiled
  // statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public VisitRepairServiceGeozoneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVisitRepairServiceGeozone = new EntityInsertionAdapter<VisitRepairServiceGeozone>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) binds NULL in place of an id of 0, so an entity whose id is still 0 is not
        // saved under the literal key 0. OR REPLACE deletes any row the new one clashes with on a
        // key or unique constraint instead of failing.
        return "INSERT OR REPLACE INTO `visit_repair_service_geozone` (`bidId`,`repairServiceId`,`visitInnerRadius`,`visitOuterRadius`,`firstInnerRadius`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, VisitRepairServiceGeozone value) {
        // Bind positions follow the column order in the INSERT text. For example, firstInnerRadius
        // false binds 0 at position 5, and repairServiceId goes to position 2.
        stmt.bindLong(1, value.getBidId());
        stmt.bindLong(2, value.getRepairServiceId());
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
    this.__deletionAdapterOfVisitRepairServiceGeozone = new EntityDeletionOrUpdateAdapter<VisitRepairServiceGeozone>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `visit_repair_service_geozone` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, VisitRepairServiceGeozone value) {
        // Only the id is used to find the row; other fields of the passed entity have no effect,
        // and an unknown id deletes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVisitRepairServiceGeozone = new EntityDeletionOrUpdateAdapter<VisitRepairServiceGeozone>(__db) {
      @Override
      protected String createQuery() {
        // SET id and WHERE id receive the same value, so the row keeps its id. OR REPLACE drops
        // any other row that the new values would clash with on a unique constraint.
        return "UPDATE OR REPLACE `visit_repair_service_geozone` SET `bidId` = ?,`repairServiceId` = ?,`visitInnerRadius` = ?,`visitOuterRadius` = ?,`firstInnerRadius` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, VisitRepairServiceGeozone value) {
        stmt.bindLong(1, value.getBidId());
        stmt.bindLong(2, value.getRepairServiceId());
        final int _tmp;
        _tmp = value.getVisitInnerRadius() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getVisitOuterRadius() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getFirstInnerRadius() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        // Positions 6 and 7 both take the current id, one for the SET clause and one for the WHERE
        // clause.
        stmt.bindLong(6, value.getId());
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM visit_repair_service_geozone";
        return _query;
      }
    };
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is released in the outer finally, so it is returned for reuse even if the
    // delete or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes all rows at once. endTransaction commits only if setTransactionSuccessful ran;
        // an exception leads to a rollback.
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
  public void delete(VisitRepairServiceGeozone visitRepairServiceGeozone) {
    __db.assertNotSuspendingTransaction();
    // A failure inside handle skips setTransactionSuccessful, so endTransaction rolls the delete
    // back.
    __db.beginTransaction();
    try {
      __deletionAdapterOfVisitRepairServiceGeozone.handle(visitRepairServiceGeozone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VisitRepairServiceGeozone> getAll() {
    final String _sql = "select * from visit_repair_service_geozone";
    // The query has no arguments, hence 0 bind slots; the finally block releases it together with
    // the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once before the loop; a missing column throws here rather than
      // reading the wrong column.
      final int _cursorIndexOfBidId = CursorUtil.getColumnIndexOrThrow(_cursor, "bidId");
      final int _cursorIndexOfRepairServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "repairServiceId");
      final int _cursorIndexOfVisitInnerRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "visitInnerRadius");
      final int _cursorIndexOfVisitOuterRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "visitOuterRadius");
      final int _cursorIndexOfFirstInnerRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "firstInnerRadius");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Presized from the row count; an empty table returns an empty list, not null.
      final List<VisitRepairServiceGeozone> _result = new ArrayList<VisitRepairServiceGeozone>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VisitRepairServiceGeozone _item;
        final long _tmpBidId;
        _tmpBidId = _cursor.getLong(_cursorIndexOfBidId);
        final long _tmpRepairServiceId;
        _tmpRepairServiceId = _cursor.getLong(_cursorIndexOfRepairServiceId);
        // The constructor takes only bidId and repairServiceId; the flags and the id are filled in
        // by setters afterwards.
        _item = new VisitRepairServiceGeozone(_tmpBidId,_tmpRepairServiceId);
        final boolean _tmpVisitInnerRadius;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisitInnerRadius);
        // Any non-zero stored integer reads as true, so a stored 1 gives true and 0 gives false.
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
  public List<VisitRepairServiceGeozone> getForGeozone(long bidId, long repairServiceId) {
    // Both ids must match. Several rows can be returned, and no match gives an empty list.
    final String _sql = "select * from visit_repair_service_geozone where bidId == ? and repairServiceId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind positions are 1-based: bidId fills the first ? and repairServiceId the second.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bidId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, repairServiceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBidId = CursorUtil.getColumnIndexOrThrow(_cursor, "bidId");
      final int _cursorIndexOfRepairServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "repairServiceId");
      final int _cursorIndexOfVisitInnerRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "visitInnerRadius");
      final int _cursorIndexOfVisitOuterRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "visitOuterRadius");
      final int _cursorIndexOfFirstInnerRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "firstInnerRadius");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<VisitRepairServiceGeozone> _result = new ArrayList<VisitRepairServiceGeozone>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VisitRepairServiceGeozone _item;
        final long _tmpBidId;
        _tmpBidId = _cursor.getLong(_cursorIndexOfBidId);
        final long _tmpRepairServiceId;
        _tmpRepairServiceId = _cursor.getLong(_cursorIndexOfRepairServiceId);
        _item = new VisitRepairServiceGeozone(_tmpBidId,_tmpRepairServiceId);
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
  public void insert(VisitRepairServiceGeozone visitRepairServiceGeozone) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Goes through the INSERT OR REPLACE adapter, so an entity whose key already exists replaces
      // the stored row instead of failing.
      __insertionAdapterOfVisitRepairServiceGeozone.insert(visitRepairServiceGeozone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(VisitRepairServiceGeozone visitRepairServiceGeozone) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on id; if no row has that id nothing changes, and the transaction still commits.
      __updateAdapterOfVisitRepairServiceGeozone.handle(visitRepairServiceGeozone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empty because every column maps straight to a long or a boolean, so no type converters are
  // required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

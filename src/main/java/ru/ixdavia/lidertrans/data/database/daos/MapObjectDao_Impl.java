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

import app.database.EnumIdConverter;
import ru.ixdavia.lidertrans.data.database.entity.MapObject;
import ru.ixdavia.lidertrans.data.enums.GasStationType;
import ru.ixdavia.lidertrans.data.enums.MapObjectType;
import ru.ixdavia.lidertrans.data.enums.ParkingType;
import ru.ixdavia.lidertrans.data.enums.ReceptionDocumentsPointType;

/**
 * Room DAO for the map_objects table. type, parkingType and optionalGasStationType hold enum ids,
 * receptionType holds the enum constant's name, isInRoute holds 1 or 0.
 */
public final class MapObjectDao_Impl implements MapObjectDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MapObject> __insertionAdapterOfMapObject;

  private final EnumIdConverter __enumIdConverter = new EnumIdConverter();

  private final EntityDeletionOrUpdateAdapter<MapObject> __deletionAdapterOfMapObject;

  private final EntityDeletionOrUpdateAdapter<MapObject> __updateAdapterOfMapObject;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public MapObjectDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMapObject = new EntityInsertionAdapter<MapObject>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `map_objects` (`objectId`,`name`,`routeName`,`description`,`latitude`,`longitude`,`type`,`parkingType`,`optionalGasStationType`,`receptionType`,`id`,`isInRoute`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final MapObject entity) {
        __bindColumns(stmt, entity);
        stmt.bindLong(11, entity.getId());
        stmt.bindLong(12, entity.isInRoute() ? 1 : 0);
      }
    };
    this.__deletionAdapterOfMapObject = new EntityDeletionOrUpdateAdapter<MapObject>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `map_objects` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final MapObject entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfMapObject = new EntityDeletionOrUpdateAdapter<MapObject>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `map_objects` SET `objectId` = ?,`name` = ?,`routeName` = ?,`description` = ?,`latitude` = ?,`longitude` = ?,`type` = ?,`parkingType` = ?,`optionalGasStationType` = ?,`receptionType` = ?,`id` = ?,`isInRoute` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final MapObject entity) {
        __bindColumns(stmt, entity);
        stmt.bindLong(11, entity.getId());
        stmt.bindLong(12, entity.isInRoute() ? 1 : 0);
        stmt.bindLong(13, entity.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM map_objects";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Binds the first ten columns, the same for insert and update.
  private void __bindColumns(final SupportSQLiteStatement stmt, final MapObject entity) {
    stmt.bindLong(1, entity.getObjectId());
    if (entity.getName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, entity.getName());
    }
    if (entity.getRouteName() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, entity.getRouteName());
    }
    if (entity.getDescription() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, entity.getDescription());
    }
    stmt.bindDouble(5, entity.getLatitude());
    stmt.bindDouble(6, entity.getLongitude());
    final int _tmp = __enumIdConverter.getMapObjectTypeId(entity.getType());
    stmt.bindLong(7, _tmp);
    final Integer _tmp_1 = __enumIdConverter.getParkingTypeId(entity.getParkingType());
    if (_tmp_1 == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindLong(8, _tmp_1);
    }
    final Integer _tmp_2 = __enumIdConverter.getGasStationTypeId(entity.getOptionalGasStationType());
    if (_tmp_2 == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindLong(9, _tmp_2);
    }
    if (entity.getReceptionType() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, entity.getReceptionType().name());
    }
  }

  @Override
  public void insert(final MapObject mapObject) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMapObject.insert(mapObject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<MapObject> mapObjects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMapObject.insert(mapObjects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MapObject mapObject) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMapObject.handle(mapObject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<MapObject> mapObjects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMapObject.handleMultiple(mapObjects);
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
  public List<MapObject> getInRouteAll() {
    final String _sql = "select * from map_objects where isInRoute == 1";
    return __readAll(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public List<MapObject> getAll() {
    final String _sql = "select * from map_objects";
    return __readAll(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public int inRouteObjects() {
    return __count("select count(*) from map_objects where isInRoute == 1");
  }

  @Override
  public int count() {
    return __count("select count(*) from map_objects");
  }

  private int __count(final String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<MapObject> __readAll(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRouteName = CursorUtil.getColumnIndexOrThrow(_cursor, "routeName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfParkingType = CursorUtil.getColumnIndexOrThrow(_cursor, "parkingType");
      final int _cursorIndexOfOptionalGasStationType = CursorUtil.getColumnIndexOrThrow(_cursor, "optionalGasStationType");
      final int _cursorIndexOfReceptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "receptionType");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsInRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "isInRoute");
      final List<MapObject> _result = new ArrayList<MapObject>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MapObject _item;
        final long _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        final String _tmpRouteName = _cursor.isNull(_cursorIndexOfRouteName) ? null : _cursor.getString(_cursorIndexOfRouteName);
        final String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
        final double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final MapObjectType _tmpType = __enumIdConverter.getMapObjectTypeById(_cursor.getInt(_cursorIndexOfType));
        final Integer _tmp = _cursor.isNull(_cursorIndexOfParkingType) ? null : _cursor.getInt(_cursorIndexOfParkingType);
        final ParkingType _tmpParkingType = __enumIdConverter.getParkingTypeById(_tmp);
        final Integer _tmp_1 = _cursor.isNull(_cursorIndexOfOptionalGasStationType) ? null : _cursor.getInt(_cursorIndexOfOptionalGasStationType);
        final GasStationType _tmpOptionalGasStationType = __enumIdConverter.getGasStationTypeById(_tmp_1);
        final ReceptionDocumentsPointType _tmpReceptionType = _cursor.isNull(_cursorIndexOfReceptionType) ? null : ReceptionDocumentsPointType.valueOf(_cursor.getString(_cursorIndexOfReceptionType));
        _item = new MapObject(_tmpObjectId,_tmpName,_tmpRouteName,_tmpDescription,_tmpLatitude,_tmpLongitude,_tmpType,_tmpParkingType,_tmpOptionalGasStationType,_tmpReceptionType);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setInRoute(_cursor.getInt(_cursorIndexOfIsInRoute) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Declares listing, counting, inserting, updating, deleting and clearing MapObject records, with a
 * separate list and count named for in-route objects.
 */
package ru.ixdavia.lidertrans.data.database.daos;

import java.util.List;

import ru.ixdavia.lidertrans.data.database.entity.MapObject;

public interface MapObjectDao {

    List<MapObject> getInRouteAll();

    List<MapObject> getAll();

    void insert(MapObject mapObject);

    void insertAll(List<MapObject> mapObjects);

    void updateAll(List<MapObject> mapObjects);

    void delete(MapObject mapObject);

    void clear();

    int inRouteObjects();

    int count();

}

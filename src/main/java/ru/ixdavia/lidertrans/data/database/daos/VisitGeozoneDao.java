/*
 * Declares listing, lookup by bid and point ids, insert, update, single delete and full clearing
 * of stored VisitGeozone records.
 */
package ru.ixdavia.lidertrans.data.database.daos;

import java.util.List;

import ru.ixdavia.lidertrans.data.database.entity.VisitGeozone;

public interface VisitGeozoneDao {
    List<VisitGeozone> getAll();

    List<VisitGeozone> getForGeozone(long bidId, long pointId);

    void delete(VisitGeozone visitGeozone);

    void clear();

    void insert(VisitGeozone visitGeozone);

    void update(VisitGeozone visitGeozone);
}

/*
 * Declares the storage operations for VisitRepairServiceGeozone records: listing all, lookup by
 * bid and repair service ids, insert, update, single delete and clearing all.
 */
package ru.ixdavia.lidertrans.data.database.daos;

import java.util.List;

import ru.ixdavia.lidertrans.data.database.entity.VisitRepairServiceGeozone;

public interface VisitRepairServiceGeozoneDao {
    List<VisitRepairServiceGeozone> getAll();

    List<VisitRepairServiceGeozone> getForGeozone(long bidId, long repairServiceId);

    void delete(VisitRepairServiceGeozone visitRepairServiceGeozone);

    void clear();

    void insert(VisitRepairServiceGeozone visitRepairServiceGeozone);

    void update(VisitRepairServiceGeozone visitRepairServiceGeozone);
}

package ru.ixdavia.lidertrans.data.database.daos;

import java.util.List;

import ru.ixdavia.lidertrans.data.database.entity.PlanRefuelingData;

/**
 * Planned refuelling stops (plan_refueling), stored with the bid they were loaded for.
 */
public interface PlanRefuelingDao {

    List<PlanRefuelingData> getByBidId(long bidId);

    List<PlanRefuelingData> getAll();

    void clear();

    void insertAll(List<PlanRefuelingData> planRefuelingData);
}

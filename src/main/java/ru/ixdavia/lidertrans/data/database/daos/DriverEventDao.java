package ru.ixdavia.lidertrans.data.database.daos;

import java.util.List;

import ru.ixdavia.lidertrans.data.database.entity.DriverEvent;

/**
 * Driver events queued in driver_events until they are sent. Implemented by DriverEventDao_Impl.
 */
public interface DriverEventDao {

    void insert(DriverEvent driverEvent);

    void updateAll(List<DriverEvent> driverEvents);

    void delete(DriverEvent driverEvent);

    void deleteAll(List<DriverEvent> driverEvent);

    void clear();

    List<DriverEvent> getAll();

    DriverEvent isEventAlreadyAdded(long bidId, long boundEntityId, int eventType);
}

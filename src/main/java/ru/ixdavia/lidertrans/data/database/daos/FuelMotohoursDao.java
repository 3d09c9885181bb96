/*
 * Declares reads and writes for FuelMotohours records, including a single-record fetch, a filtered
 * list and a lookup keyed by a string burnoutId.
 */
package ru.ixdavia.lidertrans.data.database.daos;

import java.util.List;

import ru.ixdavia.lidertrans.data.database.entity.FuelMotohours;

public interface FuelMotohoursDao {

    void insert(FuelMotohours fuelMotohours);

    void update(FuelMotohours fuelMotohours);

    void delete(FuelMotohours fuelMotohours);

    void clear();

    FuelMotohours getFuelMotohours();

    List<FuelMotohours> getAll();

    List<FuelMotohours> getAllReady();

    FuelMotohours getByBurnoutId(String burnoutId);
}

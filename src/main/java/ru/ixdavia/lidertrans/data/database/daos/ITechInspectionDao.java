/*
 * Declares reading all TechInspection records, adding one, and deleting every stored record.
 */
package ru.ixdavia.lidertrans.data.database.daos;

import java.util.List;

import ru.ixdavia.lidertrans.data.database.entity.TechInspection;

public interface ITechInspectionDao {

    List<TechInspection> getAll();

    void insert(TechInspection inspection);

    void truncate();

}

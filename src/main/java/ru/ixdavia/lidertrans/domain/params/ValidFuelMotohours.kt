/*
 * Pairs a BlockEvent with a FuelMotohours entity from the database layer, both required and
 * non-null.
 */
package ru.ixdavia.lidertrans.domain.params

import ru.ixdavia.lidertrans.data.database.entity.BlockEvent
import ru.ixdavia.lidertrans.data.database.entity.FuelMotohours

data class ValidFuelMotohours (
    val blockEvent: BlockEvent,
    val fuelMotohours: FuelMotohours
)

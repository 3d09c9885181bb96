/*
 * Groups three non-null lists of database entities (MapObject, PlanRefuelingData and
 * TechInspection) so they can be handled as a single value.
 */
package ru.ixdavia.lidertrans.domain.params

import ru.ixdavia.lidertrans.data.database.entity.MapObject
import ru.ixdavia.lidertrans.data.database.entity.PlanRefuelingData
import ru.ixdavia.lidertrans.data.database.entity.TechInspection

data class GetMapObjectsResult(
	val mapObjects: List<MapObject>,
	val planFuels: List<PlanRefuelingData>,
	val techInspections: List<TechInspection>
)

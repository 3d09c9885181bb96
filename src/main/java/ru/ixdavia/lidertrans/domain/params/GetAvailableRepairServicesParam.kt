/*
 * Holds a nullable driverRepairRequestReason code and a filterByRoute flag.
 */
package ru.ixdavia.lidertrans.domain.params

data class GetAvailableRepairServicesParam(
	val driverRepairRequestReason: Int?,
	val filterByRoute: Boolean
)

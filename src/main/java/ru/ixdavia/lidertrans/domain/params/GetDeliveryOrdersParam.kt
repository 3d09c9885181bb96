/*
 * Holds a page number and a name that may be null.
 */
package ru.ixdavia.lidertrans.domain.params

data class GetDeliveryOrdersParam(
	val page: Int,
	val name: String?
)

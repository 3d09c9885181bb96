/*
 * Wraps RequestData with a nullable isGeneral flag and nullable fromDate and toDate values.
 */
package ru.ixdavia.lidertrans.domain.params

import java.util.Date

import ru.ixdavia.lidertrans.data.network.dto.RequestData

data class GetMessagesParams(
	val requestData: RequestData,
	val isGeneral: Boolean?,
	val fromDate: Date?,
	val toDate: Date?
)

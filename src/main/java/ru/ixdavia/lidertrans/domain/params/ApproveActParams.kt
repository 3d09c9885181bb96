/*
 * Groups an id, a nullable comment and a BlockEvent as one value.
 */
package ru.ixdavia.lidertrans.domain.params

import ru.ixdavia.lidertrans.data.database.entity.BlockEvent

data class ApproveActParams(
	val id: Long,
	val comment: String?,
	val blockEvent: BlockEvent
)

/*
 * Pairs an AcceptanceAct with a BlockEvent so both travel as one non-null value.
 */
package ru.ixdavia.lidertrans.domain.params

import ru.ixdavia.lidertrans.data.database.entity.BlockEvent
import ru.ixdavia.lidertrans.data.models.AcceptanceAct

data class GetActResultParams(
	val acceptanceAct: AcceptanceAct,
	val blockEvent: BlockEvent
)

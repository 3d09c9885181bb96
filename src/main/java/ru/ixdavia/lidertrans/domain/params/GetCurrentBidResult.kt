/*
 * Carries a BidModel that may be null, plus an isNeedGetRoute flag.
 */
package ru.ixdavia.lidertrans.domain.params

import ru.ixdavia.lidertrans.data.models.BidModel

data class GetCurrentBidResult(
	val bidModel: BidModel?,
	val isNeedGetRoute: Boolean
)

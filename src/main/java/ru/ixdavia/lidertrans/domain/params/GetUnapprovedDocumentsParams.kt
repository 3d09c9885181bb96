/*
 * Bundles a Long bid id with an optional RequestData, which stays null unless given.
 */
package ru.ixdavia.lidertrans.domain.params

import ru.ixdavia.lidertrans.data.network.dto.RequestData

data class GetUnapprovedDocumentsParams(
    val bidId: Long,
    val requestData: RequestData? = null
)

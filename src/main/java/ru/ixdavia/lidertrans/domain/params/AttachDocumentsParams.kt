/*
 * Pairs a bid id with a mutable ArrayList of NewPhoto entries.
 */
package ru.ixdavia.lidertrans.domain.params

import java.util.ArrayList

import ru.ixdavia.lidertrans.data.models.NewPhoto

data class AttachDocumentsParams(
	val bidId: Long,
	val photos: ArrayList<NewPhoto>
)

package ru.ixdavia.lidertrans.data.models

import java.util.ArrayList
import java.util.Date

/**
 * bidEndDate is the only nullable field, so every other value must be supplied on construction.
 */
data class BidDataStatistic(
    val bidId: Long,
    val bidNumber: Int,
    val bidEndDate: Date?,
    val sideUnloadsCount: Int,
    val additionalUnloadsCount: Int,
    val firstDocumentDays: Int,
    val completeDocumentsDates: ArrayList<String>,
    val loadUnloadRaceInTime: Boolean,
    val isShortRace: Boolean,
    val lateCount: Int,
    val route: String,
)

package ru.ixdavia.lidertrans.data.models

import java.util.ArrayList
import java.util.Date

/**
 * BidEndDate is the only nullable field, so every other value must be supplied on construction.
 */
data class BidDataStatistic(
    val BidId: Long,
    val BidNumber: Int,
    val BidEndDate: Date?,
    val SideUnloadsCount: Int,
    val AdditionalUnloadsCount: Int,
    val FirstDocumentDays: Int,
    val CompleteDocumentsDates: ArrayList<String>,
    val LoadUnloadRaceInTime: Boolean,
    val IsShortRace: Boolean,
    val LateCount: Int,
    val Route: String,
)

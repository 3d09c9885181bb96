package ru.ixdavia.lidertrans.data.models

import java.util.ArrayList

/**
 * Hour totals are separate Int fields, not computed from the range lists; equality compares every
 * list element.
 */
data class DetailedStatistic(val bidsData: ArrayList<BidDataStatistic>,
                             val inspectionActs: ArrayList<CarInspectionActModel>,
                             val stopsInPoint: ArrayList<DateRange>,
                             val carStopsWithoutBids: ArrayList<DateRange>,
                             val hoursDelayOnPoint: Int,
                             val hoursWithoutBid: Int,
                             val declineExecuteBidsEvents: ArrayList<DeclineExecuteBidEventModel>,
                             val violations: ArrayList<ViolationStatisticModel>)

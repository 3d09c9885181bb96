/*
 * Bundles the statistics for a detailed report: bid data, inspection acts, Wi-Fi date ranges, hour
 * counters, declined-execution events and violations.
 */
package ru.ixdavia.lidertrans.data.models

import java.util.ArrayList

/**
 * The fields are vals, but the ArrayList ones stay mutable, so anyone holding the same instance
 * can change their contents.
 */
data class DetailedStatistic(val bidsData: List<BidDataStatistic>,
                             val inspectionActs: ArrayList<CarInspectionActModel>,
                             val wifiEvents: ArrayList<DateRange>,
                             val declineWifiEvents: ArrayList<DateRange>,
                             val hoursDelayOnPoint: Int,
                             val hoursWithoutBid: Int,
                             val declineExecuteBidsEvents: ArrayList<DeclineExecuteBidEventModel>,
                             val violations: ArrayList<ViolationStatisticModel>)

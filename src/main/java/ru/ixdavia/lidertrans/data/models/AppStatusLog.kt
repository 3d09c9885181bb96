/*
 * Status snapshot for a driver; permissions and gpsHighAccuracy default to false unless passed.
 */
package ru.ixdavia.lidertrans.data.models

data class AppStatusLog(
    val date: String,
    val driver: String,
    val os: Int,
    val isBid: Boolean,
    val pointsCount: Int,
    val segments: Boolean,
    val permissions: Boolean = false,
    val gpsHighAccuracy: Boolean = false
)

/*
 * Same radius-visit flags as VisitGeozone, keyed by bid and repair service; equality ignores id
 * and flags.
 */
package ru.ixdavia.lidertrans.data.database.entity

data class VisitRepairServiceGeozone(
    val bidId: Long,
    val repairServiceId: Long
) {
    // Not part of equals/hashCode/toString
    var id: Long = 0
    var visitInnerRadius: Boolean = false
    var firstInnerRadius: Boolean = false
    var visitOuterRadius: Boolean = false
}

/*
 * Tracks which geozone radii a bid reached at a point; equality uses only bidId and pointId.
 */
package ru.ixdavia.lidertrans.data.database.entity

data class VisitGeozone (
    val bidId: Long,
    val pointId: Long
) {
    // Not part of equals/hashCode/toString
    var id: Long = 0
    var visitInnerRadius: Boolean = false
    var firstInnerRadius: Boolean = false
    var visitOuterRadius: Boolean = false
}

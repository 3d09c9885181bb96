/*
 * Holds one map path piece as an ordered list of coordinates.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.android.gms.maps.model.LatLng

data class Segment(
    val points: List<LatLng>
)

/*
 * Bundles a mutable ArrayList of PolylineOptions, a Google Maps CameraUpdate and a read-only List
 * of BidPoint as one value.
 */
package ru.ixdavia.lidertrans.domain.params

import java.util.ArrayList

import com.google.android.gms.maps.CameraUpdate

import com.google.android.gms.maps.model.PolylineOptions

import ru.ixdavia.lidertrans.data.models.BidPoint

data class GetRouteLineAndCameraResult(
	val lines: ArrayList<PolylineOptions>,
	val cameraUpdate: CameraUpdate,
	val points: List<BidPoint>
)

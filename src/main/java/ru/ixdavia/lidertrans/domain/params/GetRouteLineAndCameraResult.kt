package ru.ixdavia.lidertrans.domain.params

import java.util.ArrayList

import com.google.android.gms.maps.CameraUpdate as LatLngBoundsHolder

import com.google.android.gms.maps.model.PolylineOptions as Disposable

import ru.ixdavia.lidertrans.data.models.BidPoint

/**
 * copy() is shallow, so copies share the same mutable lines list.
 */
data class GetRouteLineAndCameraResult(
	val lines: ArrayList<Disposable>,
	val cameraUpdate: LatLngBoundsHolder,
	val points: List<BidPoint>
)

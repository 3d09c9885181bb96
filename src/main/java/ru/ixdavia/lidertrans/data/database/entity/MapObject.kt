/*
 * Describes a typed map point with optional parking, gas station and reception subtypes. Through
 * ClusterItem it gives map clustering a position built from latitude and longitude, plus a title
 * and snippet.
 */
package ru.ixdavia.lidertrans.data.database.entity

import com.google.android.gms.maps.model.LatLng

import ru.ixdavia.lidertrans.data.enums.GasStationType
import ru.ixdavia.lidertrans.data.enums.MapObjectType
import ru.ixdavia.lidertrans.data.enums.ParkingType
import ru.ixdavia.lidertrans.data.enums.ReceptionDocumentsPointType

import com.google.maps.android.clustering.ClusterItem

data class MapObject(
    var objectId: Long,
    var name: String?,
    var routeName: String?,
    var description: String?,
    var latitude: Double,
    var longitude: Double,
    var type: MapObjectType,
    var parkingType: ParkingType?,
    var optionalGasStationType: GasStationType?,
    var receptionType: ReceptionDocumentsPointType?,
) : ClusterItem {
    /**
     * Body properties such as id and isInRoute stay out of equals, hashCode, toString and copy.
     */
    var id: Long = 0
    var isInRoute: Boolean = false

    override fun getPosition(): LatLng = LatLng(latitude, longitude)
    /**
     * A null name or description becomes an empty string for the marker.
     */
    override fun getTitle(): String = name ?: ""
    override fun getSnippet(): String = description ?: ""
    override fun getZIndex(): Float? = null
}

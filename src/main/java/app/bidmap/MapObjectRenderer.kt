/*
 * Colours each unclustered map object's marker by its type and leaves clustering and cluster icons
 * to DefaultClusterRenderer. MapFragment creates one per map, turns its animation off and sets it
 * on the cluster manager.
 */
package app.bidmap

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import ru.ixdavia.lidertrans.data.database.entity.MapObject
import ru.ixdavia.lidertrans.data.enums.GasStationType
import ru.ixdavia.lidertrans.data.enums.MapObjectType

/**
 * Draws map objects, each kind in its own marker colour; close objects gather into clusters.
 */
class MapObjectRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<MapObject>?
) : DefaultClusterRenderer<MapObject>(context, map, clusterManager) {

    override fun onBeforeClusterItemRendered(item: MapObject, markerOptions: MarkerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions)
        // Sets the icon after the base class has filled the options, so this hue is the one used.
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(hueOf(item)))
    }

    companion object {
        /**
         * Gas stations are cyan for one gas-station subtype and azure otherwise. Any type not
         * listed falls back to rose.
         */
        fun hueOf(item: MapObject): Float = when (item.type) {
            MapObjectType.GAS_STATION ->
                if (item.optionalGasStationType == GasStationType.GazPromAGHKC) BitmapDescriptorFactory.HUE_CYAN
                else BitmapDescriptorFactory.HUE_AZURE
            MapObjectType.PARKING -> BitmapDescriptorFactory.HUE_GREEN
            MapObjectType.CAMPING -> BitmapDescriptorFactory.HUE_YELLOW
            MapObjectType.ReceptionDocuments -> BitmapDescriptorFactory.HUE_VIOLET
            MapObjectType.FORBIDDEN_ZONE -> BitmapDescriptorFactory.HUE_RED
            MapObjectType.TIRE_FITTING -> BitmapDescriptorFactory.HUE_ORANGE
            else -> BitmapDescriptorFactory.HUE_ROSE
        }
    }
}

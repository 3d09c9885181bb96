/*
 * Lists the drawing calls BidMapPresenter makes on the navigation map, plus ProgressView's
 * progress display. As MapFragment implements it, each marker, route or layer call replaces what
 * its previous call drew. Calls that draw on the map do nothing until the map is ready.
 */
package app.bidmap

import android.location.Location
import app.update.ProgressView
import bid.LastFuelVolumes
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.model.PolylineOptions
import ru.ixdavia.lidertrans.data.database.entity.MapObject
import ru.ixdavia.lidertrans.data.database.entity.PlanRefuelingData
import ru.ixdavia.lidertrans.data.database.entity.TechInspection
import ru.ixdavia.lidertrans.data.models.BidPoint
import ru.ixdavia.lidertrans.data.models.DtoOrder
import ru.ixdavia.lidertrans.data.models.RepairMapObject
import ru.ixdavia.lidertrans.data.network.dto.PlanningWorkRace

/**
 * The navigation map as BidMapPresenter draws on it.
 */
interface BidMapView : ProgressView {
    fun updateLocation(location: Location)
    fun showRunningOrder(order: DtoOrder)
    fun showRepairObjects(objects: List<RepairMapObject>)
    fun showPlanningWorkRace(race: PlanningWorkRace)
    fun showLastFuelVolume(volumes: LastFuelVolumes)
    fun showMessage(message: String)
    fun showMapObjects(objects: List<MapObject>)
    fun showRoute(cameraUpdate: CameraUpdate, lines: ArrayList<PolylineOptions>)
    fun showRoutePoints(points: List<BidPoint>)
    fun showPlanRefueling(plan: List<PlanRefuelingData>)
    fun showTechInspections(inspections: List<TechInspection>)
    /**
     * Each inner list is one point, latitude first and then longitude. MapFragment skips entries
     * with fewer than two numbers.
     */
    fun showGeometry(geometry: List<List<Double>>)
}

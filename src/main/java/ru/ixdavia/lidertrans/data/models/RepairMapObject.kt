package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName as c_2
import ru.ixdavia.lidertrans.data.enums.GasStationType
import ru.ixdavia.lidertrans.data.enums.MapObjectType
import ru.ixdavia.lidertrans.data.enums.ParkingType

/**
 * Every field is non-null with no default, including the nested Geozone, RepairServiceData and
 * EvacuationData. Gas station type and parking type are both required whatever the object's Type.
 */
data class RepairMapObject(
    @c_2("Id")
    val id: Long,
    @c_2("Name")
    val name: String,
    @c_2("RouteName")
    val routeName: String,
    /**
     * Object description
     */
    @c_2("Description")
    val description: String,
    @c_2("Geozone")
    val geozone: Geozone,
    @c_2("Type")
    val type: MapObjectType,
    /**
     * Refueling Type
     */
    @c_2("OptionalGasStationType")
    val optionalGasStationType: GasStationType,
    @c_2("ParkingType")
    val parkingType: ParkingType,
    @c_2("EntityCode")
    val entityCode: String,
    /**
     * Vehicle Repair Service Data
     */
    @c_2("RepairServiceData")
    val repairServiceData: RepairServiceData,
    /**
     * Evacuation Service Information
     */
    @c_2("EvacuationData")
    val evacuationData: EvacuationData
)

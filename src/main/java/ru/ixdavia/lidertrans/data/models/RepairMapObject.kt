/*
 * Describes a map object on a named route: its geozone, its object, gas station and parking types,
 * an entity code, and repair and evacuation service data. Gson maps each field from a capitalized
 * JSON key.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName
import ru.ixdavia.lidertrans.data.enums.GasStationType
import ru.ixdavia.lidertrans.data.enums.MapObjectType
import ru.ixdavia.lidertrans.data.enums.ParkingType

/**
 * Gson fills these fields by reflection and skips Kotlin's null checks, so a property typed as
 * non-null can still hold null when the JSON leaves out its key. Read such fields with that in
 * mind.
 */
data class RepairMapObject(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("Name")
    val name: String,
    @SerializedName("RouteName")
    val routeName: String,
    /**
     * Object description
     */
    @SerializedName("Description")
    val description: String,
    @SerializedName("Geozone")
    val geozone: Geozone,
    @SerializedName("Type")
    val type: MapObjectType,
    /**
     * Refueling Type
     */
    @SerializedName("OptionalGasStationType")
    val optionalGasStationType: GasStationType,
    @SerializedName("ParkingType")
    val parkingType: ParkingType,
    @SerializedName("EntityCode")
    val entityCode: String,
    /**
     * Vehicle Repair Service Data
     */
    @SerializedName("RepairServiceData")
    val repairServiceData: RepairServiceData,
    /**
     * Evacuation Service Information
     */
    @SerializedName("EvacuationData")
    val evacuationData: EvacuationData
)

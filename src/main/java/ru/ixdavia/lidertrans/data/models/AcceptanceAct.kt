/*
 * Holds one acceptance act as an immutable value whose properties are bound to JSON keys through
 * Gson's SerializedName, so the Kotlin names can differ from the wire names. The properties fall
 * into groups: act identity and vehicle type, the car with its mileage and the trailer,
 * registration certificates, equipment presence flags and two Long counters, free-text inspection
 * notes, fuel and admittance card values, the two drivers, and two lists of fixations. Nothing
 * here computes values; it only carries them between the serializer and the rest of the program.
 */
package ru.ixdavia.lidertrans.data.models

import java.util.Date

import com.google.gson.annotations.SerializedName

import ru.ixdavia.lidertrans.data.enums.VehicleType

/**
 * Being a data class, equals and hashCode compare every constructor property, including both lists
 * element by element, and copy can change single fields. The defaults of false, null and an empty
 * list apply only when this constructor runs. id, number, vehicleType, car, mileage, trailer,
 * leftTB, rightTB and fuelbalance have no default, so Kotlin callers must pass them. When Gson
 * builds the object by reflection instead of through this constructor, keys missing from the JSON
 * leave JVM defaults such as false, 0 or null.
 */
data class AcceptanceAct(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("ActNumber")
    val number: Long,
    @SerializedName("VehicleType")
    val vehicleType: VehicleType,
    @SerializedName("VehicleTypeDescription")
    val vehicleTypeDescription: String? = null,
    @SerializedName("CreateDateTime")
    val creationDate: Date? = null,

    @SerializedName("Car")
    val car: Car,
    @SerializedName("Mileage")
    val mileage: Long,
    @SerializedName("Trailer")
    val trailer: Trailer,

    @SerializedName("CarRegistrationCertificate")
    val carRegistration: String? = null,
    @SerializedName("TrailerRegistrationCertificate")
    val trailerRegistration: String? = null,

    @SerializedName("Toolset")
    val toolset: Boolean = false,
    @SerializedName("Jack")
    val jack: Boolean = false,
    @SerializedName("FirstAidKit")
    val firstAidKit: Boolean = false,
    @SerializedName("SignAO")
    val signAo: Boolean = false,
    @SerializedName("NozzleForShoes")
    val shoesNozzle: Boolean = false,
    @SerializedName("SpareWheelCar")
    val spareWheelCar: Boolean = false,
    @SerializedName("LeftTB")
    val leftTB: Long,
    @SerializedName("RightTB")
    val rightTB: Long,
    @SerializedName("FireExtinguisher")
    val fireExt: Boolean = false,
    @SerializedName("Vest")
    val vest: Boolean = false,
    @SerializedName("SpareWheelTrailer")
    val spareWheelTrailer: Boolean = false,
    @SerializedName("TowingPin")
    val towingPin: Boolean = false,
    @SerializedName("SlidingHook")
    val slidingHook: Boolean = false,
    @SerializedName("WheelChocks")
    val wheelChocks: Boolean = false,
    @SerializedName("TieDownBelts")
    val tieDownBelts: Boolean = false,
    @SerializedName("Spacers")
    val spacers: Boolean = false,

    @SerializedName("CarInspection")
    val carInspection: String? = null,
    @SerializedName("SalonInspection")
    val salonInspection: String? = null,
    @SerializedName("LightingInspection")
    val lightningInspection: String? = null,
    @SerializedName("TrailerInspection")
    val trailerInspection: String? = null,

    @SerializedName("GazPromCard")
    val gazpromCard: String? = null,
    @SerializedName("LukOilCard")
    val lukoilCard: String? = null,
    @SerializedName("RosneftCard")
    val rosneftCard: String? = null,

    @SerializedName("AdmittanceCard")
    val admittanceCard: String? = null,
    @SerializedName("FuelBalance")
    val fuelbalance: Long,
    @SerializedName("DriverTo")
    val driverTo: User? = null,
    @SerializedName("DriverFrom")
    val driverfrom: User? = null,
    @SerializedName("Fixations")
    val fixations: List<Fixation> = mutableListOf(),
    @SerializedName("TireFixations")
    val tireFixations: List<TireFixation> = mutableListOf()
)

/*
 * Translates enum constants to their integer ids and back, with null-tolerant variants for the gas
 * station and parking types. Each lookup scans the enum's values in order, comparing ids. An id
 * with no matching constant is logged through DebugLog and then raises IllegalArgumentException.
 * Ids passed in must therefore match ids that the enums still define.
 */
package app.database

import app.storage.DebugLog
import ru.ixdavia.lidertrans.data.enums.ExceptionType
import ru.ixdavia.lidertrans.data.enums.GasStationType
import ru.ixdavia.lidertrans.data.enums.MapObjectType
import ru.ixdavia.lidertrans.data.enums.ParkingType

class EnumIdConverter {

    /**
     * Returns the first constant whose id equals the argument, so if two constants shared an id,
     * only the earlier one could ever be returned. Example: an id of 3 with no matching constant
     * logs a message and then throws.
     */
    fun getExceptionTypeById(exceptionTypeId: Int): ExceptionType {
        for (enumVariable in ExceptionType.values()) {
            if (enumVariable.id == exceptionTypeId) {
                return enumVariable
            }
        }
        val message = "ID '$exceptionTypeId' not found in " + Array<ExceptionType>::class.java.name
        DebugLog.logDebug("No enum constant", message)
        throw IllegalArgumentException()
    }

    fun getExceptionTypeId(exceptionType: ExceptionType) = exceptionType.id

    /**
     * A null id returns null before the scan, so only a non-null unknown id throws. The parking
     * lookup below follows the same rule.
     */
    fun getGasStationTypeById(gasStationTypeId: Int?): GasStationType? {
        val typeId = gasStationTypeId ?: return null
        for (enumVariable in GasStationType.values()) {
            if (enumVariable.id == typeId) {
                return enumVariable
            }
        }
        val message = "ID '$typeId' not found in " + Array<GasStationType>::class.java.name
        DebugLog.logDebug("No enum constant", message)
        throw IllegalArgumentException()
    }

    /**
     * Null-safe counterpart of the lookup above: a null type maps to a null id.
     */
    fun getGasStationTypeId(gasStationType: GasStationType?) = gasStationType?.id

    fun getMapObjectTypeById(mapObjectTypeId: Int): MapObjectType {
        for (enumVariable in MapObjectType.values()) {
            if (enumVariable.id == mapObjectTypeId) {
                return enumVariable
            }
        }
        val message = "ID '$mapObjectTypeId' not found in " + Array<MapObjectType>::class.java.name
        DebugLog.logDebug("No enum constant", message)
        throw IllegalArgumentException()
    }

    fun getMapObjectTypeId(mapObjectType: MapObjectType) = mapObjectType.id

    fun getParkingTypeById(parkingTypeId: Int?): ParkingType? {
        val typeId = parkingTypeId ?: return null
        for (enumVariable in ParkingType.values()) {
            if (enumVariable.id == typeId) {
                return enumVariable
            }
        }
        val message = "ID '$typeId' not found in " + Array<ParkingType>::class.java.name
        DebugLog.logDebug("No enum constant", message)
        throw IllegalArgumentException()
    }

    fun getParkingTypeId(parkingType: ParkingType?) = parkingType?.id
}

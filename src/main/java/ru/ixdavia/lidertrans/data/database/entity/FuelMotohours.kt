/*
 * Holds one fix of engine hours, mileage and three tank levels for a burnout id.
 */
package ru.ixdavia.lidertrans.data.database.entity

data class FuelMotohours(
    var burnoutId: String,
    var isReady: Boolean = false,
    var fixDate: String? = null,
    var engineHours: Double,
    var mileage: Double,
    var leftTank: Double,
    var rightTank: Double,
    var additionalTank: Double,
    var fuelLevelSensorData: Double? = null
) {
    /**
     * Declared in the body, so equals, hashCode and copy leave it out.
     */
    var id: Long = 0
}

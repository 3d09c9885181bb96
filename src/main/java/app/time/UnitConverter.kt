/*
 * Converts a Long amount from one wrapped time unit to another.
 */
package app.time

object UnitConverter {
    fun convertUnit(value: Long, sourceUnit: TimeUnitWrapper, targetUnit: TimeUnitWrapper): Long {
        return targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)
    }
}

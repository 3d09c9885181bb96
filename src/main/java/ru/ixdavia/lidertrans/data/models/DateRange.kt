/*
 * An id with optional from and to dates; CalcHours and Hours default to null.
 */
package ru.ixdavia.lidertrans.data.models

import java.util.Date

data class DateRange(
    val id: Long,
    val from: Date?,
    val to: Date?,
    val CalcHours: Int? = null,
    val Hours: Int? = null //количество рабочих часов
)

/*
 * Pairs an optional inspection date with a completeness type.
 */
package ru.ixdavia.lidertrans.data.models

import java.util.Date
import ru.ixdavia.lidertrans.data.enums.CompletenessType

data class CarInspectionActModel constructor(
    val date: Date?,
    val completeness: CompletenessType
)

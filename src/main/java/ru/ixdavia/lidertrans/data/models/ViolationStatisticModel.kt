/*
 * Pairs a violation type with its creation time, which may be null.
 */
package ru.ixdavia.lidertrans.data.models

import java.util.Date
import ru.ixdavia.lidertrans.data.enums.ViolationType

data class ViolationStatisticModel(
    val createDateTime: Date?,
    val violationType: ViolationType
)

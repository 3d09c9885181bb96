/*
 * Describes a repair service as Gson reads it from PascalCase keys: maintenance, round-the-clock
 * and delay flags, a supported repair type, working hours as text and optional dealer details.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

import ru.ixdavia.lidertrans.data.enums.RepairDealer
import ru.ixdavia.lidertrans.data.enums.SupportedRepairType

data class RepairServiceData(
    @field:SerializedName("Maintenance") val maintenance: Boolean,
    @field:SerializedName("SupportedRepair") val supportedRepair: SupportedRepairType,
    @field:SerializedName("WorkTime") val workTime: String,
    @field:SerializedName("AroundClock") val aroundClock: Boolean,
    @field:SerializedName("Delay") val delay: Boolean,
    @field:SerializedName("DealerData") val dealerData: RepairDealer?
)

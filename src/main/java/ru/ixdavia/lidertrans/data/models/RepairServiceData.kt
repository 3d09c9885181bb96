package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName as c_2

import ru.ixdavia.lidertrans.data.enums.RepairDealer
import ru.ixdavia.lidertrans.data.enums.SupportedRepairType

/**
 * workTime is a plain non-null string rather than a parsed time. dealerData may be null.
 */
data class RepairServiceData(
    @field:c_2("Maintenance") val maintenance: Boolean,
    @field:c_2("SupportedRepair") val supportedRepair: SupportedRepairType,
    @field:c_2("WorkTime") val workTime: String,
    @field:c_2("AroundClock") val aroundClock: Boolean,
    @field:c_2("Delay") val delay: Boolean,
    @field:c_2("DealerData") val dealerData: RepairDealer?
)

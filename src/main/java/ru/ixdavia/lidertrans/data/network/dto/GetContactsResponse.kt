/*
 * Groups an optional Person and two optional phone strings. Gson maps each of them from its
 * capitalized JSON key.
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName
import ru.ixdavia.lidertrans.data.models.Person

data class GetContactsResponse(
    @SerializedName("HeadOfColumn")
    val headOfColumn: Person?,
    @SerializedName("MonitoringPhone")
    val monitoringPhone: String?,
    @SerializedName("MaintenancePhone")
    val maintenancePhone: String?
)

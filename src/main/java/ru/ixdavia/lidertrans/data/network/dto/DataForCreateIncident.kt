/*
 * Incident creation data read under the keys ActiveBidId, IncidentReasonType and Reasons, holding
 * the bid, a type code and a list of ReasonModel entries.
 */
package ru.ixdavia.lidertrans.data.network.dto

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

data class DataForCreateIncident (
    @SerializedName("ActiveBidId")
    val id : Long? = null ,
    @SerializedName("IncidentReasonType")
    val incidentType : Int,
    @SerializedName("Reasons")
    val reasons : ArrayList<ReasonModel>
)

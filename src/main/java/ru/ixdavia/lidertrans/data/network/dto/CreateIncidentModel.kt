/*
 * Payload for creating an incident on an active bid, giving an integer incident type and a reason
 * id.
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName

data class CreateIncidentModel(
  @SerializedName("ActiveBidId") val id : Long? ,
  @SerializedName("IncidentReasonType") val incidentType : Int?,
  @SerializedName("ReasonId") val reasonId : Long?
)

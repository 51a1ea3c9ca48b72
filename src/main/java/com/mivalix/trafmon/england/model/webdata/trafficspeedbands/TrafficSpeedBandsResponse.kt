/*
 * Gson model of an OData-style speed-band reply: metadata plus a list of road items.
 */
package com.mivalix.trafmon.england.model.webdata.trafficspeedbands

import com.google.gson.annotations.SerializedName

data class TrafficSpeedBandsResponse(
    @SerializedName("odata.metadata")
    val odataMetadata: String? = null,
    @SerializedName("value")
    val value: List<TrafficSpeedBandsValueItem?>? = null
)

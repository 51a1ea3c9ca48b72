/*
 * Gson model of one road link's speed reading; every field is nullable and defaults to null when
 * absent from JSON.
 */
package com.mivalix.trafmon.england.model.webdata.trafficspeedbands

import com.google.gson.annotations.SerializedName

data class TrafficSpeedBandsValueItem(
    @SerializedName("RoadCategory")
    val roadCategory: String? = null,
    @SerializedName("MinimumSpeed")
    val minimumSpeed: String? = null,
    @SerializedName("MaximumSpeed")
    val maximumSpeed: String? = null,
    @SerializedName("RoadName")
    val roadName: String? = null,
    @SerializedName("LinkID")
    val linkID: String? = null,
    @SerializedName("SpeedBand")
    val speedBand: Int? = null,
    @SerializedName("Location")
    val location: String? = null
)

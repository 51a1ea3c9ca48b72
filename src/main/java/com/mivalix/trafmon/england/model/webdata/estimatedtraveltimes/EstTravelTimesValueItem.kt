/*
 * Holds one travel-time entry from the value list of EstTravelTimesResponse, mapping capitalized
 * JSON keys to camel-case fields.
 */
package com.mivalix.trafmon.england.model.webdata.estimatedtraveltimes

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a missing key, even a numeric one, reaches callers as null.
 */
data class EstTravelTimesValueItem(
    @SerializedName("EstTime")
    val estTime: Int? = null,
    @SerializedName("FarEndPoint")
    val farEndPoint: String? = null,
    @SerializedName("StartPoint")
    val startPoint: String? = null,
    @SerializedName("EndPoint")
    val endPoint: String? = null,
    @SerializedName("Direction")
    val direction: Int? = null,
    @SerializedName("Name")
    val name: String? = null
)

/*
 * Holds one incident entry from IncidentResponse's value list, with its type, message text and
 * position.
 */
package com.mivalix.trafmon.england.model.webdata.incident

import com.google.gson.annotations.SerializedName

/**
 * Latitude and longitude are separate nullable Doubles, so either one can be null on its own.
 */
data class ValueItem(
    @SerializedName("Type")
    val type: String? = null,
    @SerializedName("Message")
    val message: String? = null,
    @SerializedName("Latitude")
    val latitude: Double? = null,
    @SerializedName("Longitude")
    val longitude: Double? = null
)

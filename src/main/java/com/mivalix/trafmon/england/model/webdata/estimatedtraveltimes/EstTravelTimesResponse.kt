/*
 * Gson maps the travel-time response's JSON keys, including the dotted metadata key, onto nullable
 * fields that stay null when a key is absent.
 */
package com.mivalix.trafmon.england.model.webdata.estimatedtraveltimes

import com.google.gson.annotations.SerializedName

data class EstTravelTimesResponse(
    @SerializedName("odata.metadata")
    val odataMetadata: String? = null,
    @SerializedName("value")
    val value: List<EstTravelTimesValueItem>? = null
)

/*
 * Gson fills this from an incident feed; pubDate stays a raw string, and any missing key leaves
 * its field null.
 */
package com.mivalix.trafmon.england.model.webdata.incident

import com.google.gson.annotations.SerializedName

data class IncidentResponse(
    @SerializedName("pubDate")
    val pubDate: String? = null,
    @SerializedName("odata.metadata")
    val odataMetadata: String? = null,
    @SerializedName("value")
    val value: List<ValueItem>? = null
)

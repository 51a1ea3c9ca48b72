/*
 * Gson maps the carpark feed's JSON into this holder; keys absent from the feed stay null.
 */
package com.mivalix.trafmon.england.model.webdata.carpark

import com.google.gson.annotations.SerializedName

data class CarparkResponse(

	@field:SerializedName("pubDate")
	val pubDate: String? = null,

	@field:SerializedName("odata.metadata")
	val odataMetadata: String? = null,

	@field:SerializedName("value")
	val value: List<CarparkValueItem?>? = null
)

package com.mivalix.trafmon.england.model.webdata.carpark

import x2.c_2

/**
 * Every field defaults to null, so a missing key leaves null; entries inside value may themselves
 * be null.
 */
data class CarparkResponse(

	@field:c_2("pubDate")
	val pubDate: String? = null,

	@field:c_2("odata.metadata")
	val odataMetadata: String? = null,

	@field:c_2("value")
	val value: List<CarparkValueItem?>? = null
)

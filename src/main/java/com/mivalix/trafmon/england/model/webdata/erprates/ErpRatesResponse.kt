package com.mivalix.trafmon.england.model.webdata.erprates

import x2.c_2

/**
 * Same shape as the car park response, minus pubDate; items in value may be null.
 */
data class ErpRatesResponse(

	@field:c_2("odata.metadata")
	val odataMetadata: String? = null,

	@field:c_2("value")
	val value: List<ErpRatesValueItem?>? = null
)

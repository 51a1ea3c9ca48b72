/*
 * Gson fills this from rates JSON; value entries, and the list itself, may be null.
 */
package com.mivalix.trafmon.england.model.webdata.erprates

import com.google.gson.annotations.SerializedName

data class ErpRatesResponse(

	@field:SerializedName("odata.metadata")
	val odataMetadata: String? = null,

	@field:SerializedName("value")
	val value: List<ErpRatesValueItem?>? = null
)

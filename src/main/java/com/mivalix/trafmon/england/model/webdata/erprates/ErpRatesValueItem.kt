/*
 * One charge row from the rates list, filled by Gson, with times and dates left as raw strings.
 */
package com.mivalix.trafmon.england.model.webdata.erprates

import com.google.gson.annotations.SerializedName

/**
 * ChargeAmount is the only numeric field, so comparing times or dates needs parsing first.
 */
data class ErpRatesValueItem(

    @field:SerializedName("EndTime")
    val endTime: String? = null,

    @field:SerializedName("ZoneID")
    val zoneID: String? = null,

    @field:SerializedName("VehicleType")
    val vehicleType: String? = null,

    @field:SerializedName("DayType")
    val dayType: String? = null,

    @field:SerializedName("StartTime")
    val startTime: String? = null,

    @field:SerializedName("ChargeAmount")
    val chargeAmount: Int? = null,

    @field:SerializedName("EffectiveDate")
    val effectiveDate: String? = null
)

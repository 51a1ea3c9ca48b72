package com.mivalix.trafmon.england.model.webdata.erprates

import x2.c_2

/**
 * Times and dates stay raw strings and nothing here parses them. A missing ChargeAmount gives
 * null, so an absent charge is distinct from zero.
 */
data class ErpRatesValueItem(

    @field:c_2("EndTime")
    val endTime: String? = null,

    @field:c_2("ZoneID")
    val zoneID: String? = null,

    @field:c_2("VehicleType")
    val vehicleType: String? = null,

    @field:c_2("DayType")
    val dayType: String? = null,

    @field:c_2("StartTime")
    val startTime: String? = null,

    @field:c_2("ChargeAmount")
    val chargeAmount: Int? = null,

    @field:c_2("EffectiveDate")
    val effectiveDate: String? = null
)

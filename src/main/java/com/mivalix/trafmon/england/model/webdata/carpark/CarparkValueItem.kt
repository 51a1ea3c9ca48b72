package com.mivalix.trafmon.england.model.webdata.carpark

import x2.c_2

/**
 * Each c_2 key matches a capitalised feed name, so renaming a property keeps the mapping but
 * changing a key does not. A missing AvailableLots gives null, not zero.
 */
data class CarparkValueItem(

    @field:c_2("Area")
    val area: String? = null,

    @field:c_2("Agency")
    val agency: String? = null,

    @field:c_2("LotType")
    val lotType: String? = null,

    @field:c_2("CarParkID")
    val carParkID: String? = null,

    @field:c_2("Development")
    val development: String? = null,

    @field:c_2("AvailableLots")
    val availableLots: Int? = null,

    @field:c_2("Location")
    val location: String? = null
)

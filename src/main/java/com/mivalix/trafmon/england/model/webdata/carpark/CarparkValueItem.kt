package com.mivalix.trafmon.england.model.webdata.carpark

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key matches a capitalised feed name, so renaming a property keeps the mapping but
 * changing a key does not. A missing AvailableLots gives null, not zero.
 */
data class CarparkValueItem(

    @field:SerializedName("Area")
    val area: String? = null,

    @field:SerializedName("Agency")
    val agency: String? = null,

    @field:SerializedName("LotType")
    val lotType: String? = null,

    @field:SerializedName("CarParkID")
    val carParkID: String? = null,

    @field:SerializedName("Development")
    val development: String? = null,

    @field:SerializedName("AvailableLots")
    val availableLots: Int? = null,

    @field:SerializedName("Location")
    val location: String? = null
)

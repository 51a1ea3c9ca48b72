/*
 * Holds one estimated travel-time record as plain mutable values.
 */
package com.mivalix.trafmon.england.model.webdata

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class EstTravelTime(
        var id: Int = 0,
        var textId: String = "",
        var estTime: Int = 0,
        var farEndPoint: String = "",
        var startPoint: String = "",
        var endPoint: String = "",
        var direction: Int = 0,
        var roadName: String = "",
        var createDate: String = "",
        var data1: String = "")

package com.mivalix.trafmon.england.model.webdata

/**
 * Represents a traffic camera
 */
data class TrafficCamera(var cameraID: String="",
                         var latitude: Double=0.0,
                         var longitude: Double=0.0,
                         var label: String="",
                         var county: String="")

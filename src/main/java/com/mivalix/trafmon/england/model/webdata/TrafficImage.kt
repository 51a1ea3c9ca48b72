package com.mivalix.trafmon.england.model.webdata

/**
 * Represents a traffic camera image
 */
data class TrafficImage(var imageId: Long=0L,
                        var cameraId: String="",
                        var latitude: Double = 0.0,
                        var longitude: Double = 0.0,
                        var imageUrl: String="",
                        var createDate: String="",
                        var imageStream: String="")

/*
 * One camera entry from the value list: image link, coordinates and camera ID, each null when its
 * JSON key is missing.
 */
package com.mivalix.trafmon.england.model.webdata.cameraimage

import com.google.gson.annotations.SerializedName

data class ImageValueItem(@field:SerializedName("ImageLink")
	val imageLink: String? = null,

	@field:SerializedName("Latitude")
	val latitude: Double? = null,

	@field:SerializedName("Longitude")
	val longitude: Double? = null,

	@field:SerializedName("CameraID")
	val cameraID: String? = null
)

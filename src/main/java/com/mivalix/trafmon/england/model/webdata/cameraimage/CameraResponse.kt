/*
 * Gson fills this from JSON: the odata.metadata string and the value list of camera items.
 */
package com.mivalix.trafmon.england.model.webdata.cameraimage

import com.google.gson.annotations.SerializedName

data class CameraResponse(

    @field:SerializedName("odata.metadata")
    val odataMetadata: String? = null,

    @field:SerializedName("value")
    val value: List<ImageValueItem>? = null
	)

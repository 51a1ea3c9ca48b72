/*
 * Holds one road link's speed band record; every field is mutable and defaults to zero or an empty
 * string.
 */
package com.mivalix.trafmon.england.model.webdata

data class TrafficSpeedBand(
	var id: Int = 0,
	var textId: String = "",
	var roadCategory: String = "",
	var minimumSpeed: String = "",
	var maximumSpeed: String = "",

	var roadName: String = "",
	var linkId: String = "",
	var speedBand: Int = 0,
	var location: String = "",
	var lat: String = "",

	var lng: String = "",
	var createDate: String = "",
	var data1: String = ""
)

/*
 * Holds one incident record, with its coordinates kept as strings.
 */
package com.mivalix.trafmon.england.model.webdata

/**
 * Equality and hashing compare all ten properties, since each is a constructor parameter.
 */
data class Incident(
        var id: Int = 0,
        var textId: String = "",
        var title: String = "",
        var category: String = "",
        var published: String = "",
        var description: String = "",
        var lat: String = "",
        var lng: String = "",
        var address: String = "",
        var data1: String = "")

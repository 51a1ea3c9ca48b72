/*
 * Maps one RSS item element to a mutable Kotlin object through Simple XML annotations, which sit
 * on each property's getter and setter so the serializer can read and write the value. Every field
 * is text with a default. An optional element missing from the feed leaves an empty string, and
 * coordinates and dates stay unparsed.
 */
package com.mivalix.trafmon.england.model.webdata

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * With strict=false, the parser skips feed elements that have no field here. The guid, title and
 * description elements stay required, so an item without one fails to read. Repeated inline
 * category elements collect into the list without a wrapper element. Because every parameter has a
 * default, the class also gets a no-argument constructor.
 */
@Root(name = "item",strict=false)
data class RSSItem (
    @get:Element(name = "guid") @set:Element(name = "guid")
    var guid: String = "",

    @get:Element(name = "title") @set:Element(name = "title")
    var title: String = "",

    @get:ElementList(entry="category", required = false, inline= true, name = "category")
    @set:ElementList(entry="category", required = false, inline= true, name = "category")
        var category: List<String> = mutableListOf(),

    @get:Element(name = "description") @set:Element(name = "description")
    var description: String = "",

    @get:Element(name = "link", required = false) @set:Element(name = "link", required = false)
    var link: String = "",

    @get:Element(name = "pubDate", required = false) @set:Element(name = "pubDate", required = false)
    var pubDate: String = "",

    @get:Element(name = "road", required = false) @set:Element(name = "road", required = false)
    var road: String = "",

    @get:Element(name = "region", required = false) @set:Element(name = "region", required = false)
    var region: String = "",

    @get:Element(name = "county", required = false) @set:Element(name = "county", required = false)
    var county: String = "",

    @get:Element(name = "latitude", required = false) @set:Element(name = "latitude", required = false)
    var latitude: String = "",

    @get:Element(name = "longitude", required = false) @set:Element(name = "longitude", required = false)
    var longitude: String = "",

    @get:Element(name = "reference", required = false) @set:Element(name = "reference", required = false)
    var reference: String = "",

    @get:Element(name = "overallStart", required = false) @set:Element(name = "overallStart", required = false)
    var overallStart: String = "",

    @get:Element(name = "overallEnd", required = false) @set:Element(name = "overallEnd", required = false)
    var overallEnd: String = "",

    @get:Element(name = "eventStart", required = false) @set:Element(name = "eventStart", required = false)
    var eventStart: String = "",

    @get:Element(name = "eventEnd", required = false) @set:Element(name = "eventEnd", required = false)
    var eventEnd: String = ""
)

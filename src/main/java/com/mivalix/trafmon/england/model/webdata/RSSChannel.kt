package com.mivalix.trafmon.england.model.webdata

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * With strict set to false, channel elements that are not mapped here are skipped rather than
 * failing the parse. Inline item entries sit directly under channel with no wrapping list element;
 * a channel with none keeps the empty list.
 */
@Root(name = "channel", strict = false)
data class RSSChannel(
        @get:Element(name = "title") @set:Element(name = "title") var title: String = "",
        @get:Element(name = "description") @set:Element(name = "description") var description: String = "",
        @get:Element(name = "pubDate") @set:Element(name = "pubDate") var pubDate: String = "",
        @get:ElementList(name = "item", inline = true, required = false) @set:ElementList(name = "item", inline = true, required = false) var items: List<RSSItem> = ArrayList())

/*
 * Maps an rss root element to its one required channel, skipping unmapped elements.
 */
package com.mivalix.trafmon.england.model.webdata

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "rss", strict = false)
data class RSSFeed(@field:Element(name = "channel") @param:Element(name = "channel") var channel: RSSChannel)

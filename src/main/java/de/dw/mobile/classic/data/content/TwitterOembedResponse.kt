package de.dw.mobile.classic.data.content

import ha.c_2

/**
 * Field names follow the oEmbed response keys; height is the only field allowed to be null.
 */
data class TwitterOembedResponse (
    @c_2("url")
    var url: String ,
    @c_2("author_name")
    var authorName: String ,
    @c_2("author_url")
    var authorUrl: String ,
    @c_2("html")
    var html: String ,
    @c_2("width")
    var width: Int ,
    @c_2("height")
    var height:Int ?, // can be null
    @c_2("type")
    var type: String ,
    @c_2("cache_age")
    var cacheAge: String ,
    @c_2("provider_name")
    var providerName: String ,
    @c_2("provider_url")
    var providerUrl: String ,
    @c_2("version")
    var version: String
)

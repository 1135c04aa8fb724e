/*
 * Holds a Twitter oEmbed reply as parsed by Gson. Each property is bound by @SerializedName to its
 * snake_case JSON key, so renaming a Kotlin property does not change which key it reads.
 */
package de.dw.mobile.classic.data.content

import com.google.gson.annotations.SerializedName

data class TwitterOembedResponse (
    @SerializedName("url")
    var url: String ,
    @SerializedName("author_name")
    var authorName: String ,
    @SerializedName("author_url")
    var authorUrl: String ,
    @SerializedName("html")
    var html: String ,
    @SerializedName("width")
    var width: Int ,
    @SerializedName("height")
    var height:Int ?, // can be null
    @SerializedName("type")
    var type: String ,
    @SerializedName("cache_age")
    var cacheAge: String ,
    @SerializedName("provider_name")
    var providerName: String ,
    @SerializedName("provider_url")
    var providerUrl: String ,
    @SerializedName("version")
    var version: String
)

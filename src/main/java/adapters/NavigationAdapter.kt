/*
 * Reads and writes one child entry of the categories in TopNavigationQuery, made of name, namedUrl
 * and navigationGroup. Unlike NamedUrlAdapter it reads no __typename, so every field may be absent
 * and the result is still built with nulls.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import app.queries.TopNavigationQuery
import app.graphql.type.NavigationGroup
import app.graphql.adapters.NavigationGroupAdapter

object NavigationAdapter : Adapter<TopNavigationQuery.CategoriesChildren> {
    val RESPONSE_NAMES: List<String> = listOf("name", "namedUrl", "navigationGroup")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TopNavigationQuery.CategoriesChildren {
        var name: String? = null
        var namedUrl: String? = null
        var navigationGroup: NavigationGroup? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> namedUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // NavigationGroupAdapter is used without obj(), so it reads a single JSON value
                // rather than an object with braces. nullable() maps JSON null to null, and a
                // missing key leaves the initial null.
                2 -> navigationGroup = NavigationGroupAdapter.nullable().fromJson(reader, customScalarAdapters)
                else -> return TopNavigationQuery.CategoriesChildren(
                    name = name,
                    namedUrl = namedUrl,
                    navigationGroup = navigationGroup
                )
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: TopNavigationQuery.CategoriesChildren
    ) {
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("namedUrl")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.namedUrl)
        // A null navigationGroup is written as JSON null rather than omitted, so the output always
        // has all three keys.
        writer.name("navigationGroup")
        NavigationGroupAdapter.nullable().toJson(writer, customScalarAdapters, value.navigationGroup)
    }
}

package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.TopNavigationQuery
import types.NavigationGroup
import app.graphql.adapters.NavigationGroupAdapter

object NavigationAdapter : b_2<TopNavigationQuery.CategoriesChildren> {
    /**
     * The order of these names fixes the branch numbers below: 0 is name, 1 is namedUrl and 2 is
     * navigationGroup. Reordering the list requires renumbering the branches.
     */
    val RESPONSE_NAMES: List<String> = listOf("name", "namedUrl", "navigationGroup")

    override fun fromJson(reader: f_2, customScalarAdapters: q_2): TopNavigationQuery.CategoriesChildren {
        var name: String? = null
        var namedUrl: String? = null
        var navigationGroup: NavigationGroup? = null

        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                0 -> name = d_2.i.fromJson(reader, customScalarAdapters)
                1 -> namedUrl = d_2.i.fromJson(reader, customScalarAdapters)
                // Only navigationGroup goes through its own adapter. The other two fields are read
                // into String?.
                2 -> navigationGroup = d_2.b(NavigationGroupAdapter).fromJson(reader, customScalarAdapters)
                else -> return TopNavigationQuery.CategoriesChildren(
                    name = name,
                    namedUrl = namedUrl,
                    navigationGroup = navigationGroup
                )
            }
        }
    }

    override fun toJson(
        writer: g_2,
        customScalarAdapters: q_2,
        value: TopNavigationQuery.CategoriesChildren
    ) {
        // Fields are written in RESPONSE_NAMES order.
        writer.A1("name")
        d_2.i.toJson(writer, customScalarAdapters, value.name)
        writer.A1("namedUrl")
        d_2.i.toJson(writer, customScalarAdapters, value.namedUrl)
        writer.A1("navigationGroup")
        d_2.b(NavigationGroupAdapter).toJson(writer, customScalarAdapters, value.navigationGroup)
    }
}

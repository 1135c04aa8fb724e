package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.LocalizedNavigationGroupQuery

object LocalizedNavigationGroupAdapter : b_2<LocalizedNavigationGroupQuery.Data> {

    /**
     * The single entry is index 0, the only branch handled in a.
     */
    val RESPONSE_NAMES: List<String> = listOf("localizedNavigationGroup")

    override fun a(
        reader: f_2,
        customScalarAdapters: q_2,
    ): LocalizedNavigationGroupQuery.Data {
        var localizedNavigationGroup: LocalizedNavigationGroupQuery.LocalizedNavigationGroup? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                // Uses the same chain around NavigationGroupAdapter with false as b; keep both in
                // step so written data reads back.
                0 -> localizedNavigationGroup =
                    d_2.b(d_2.c(NavigationGroupAdapter, false)).a(reader, customScalarAdapters)
                else -> break
            }
        }
        // localizedNavigationGroup may be null here when branch 0 never ran.
        return LocalizedNavigationGroupQuery.Data(localizedNavigationGroup)
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: q_2,
        `value`: LocalizedNavigationGroupQuery.Data,
    ) {
        writer.A1("localizedNavigationGroup")
        d_2.b(d_2.c(NavigationGroupAdapter, false)).b(
            writer,
            customScalarAdapters,
            value.localizedNavigationGroup
        )
    }
}

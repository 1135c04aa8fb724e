package app.graphql.adapters

import O1.b_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.graphql.type.NavigationGroup

object NavigationGroupAdapter : b_2<NavigationGroup> {
    /**
     * The !! throws NullPointerException if nextString() returns null; writing emits rawValue
     * back.
     */
    override fun a(reader: f_2, customScalarAdapters: q_2): NavigationGroup = NavigationGroup.fromRawValue(reader.nextString()!!)

    override fun b(writer: g_2, customScalarAdapters: q_2, value: NavigationGroup) {
        writer.X(value.rawValue)
    }
}

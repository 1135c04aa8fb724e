package app.graphql.adapters

import O1.b_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.graphql.type.LinkCategory

object LinkCategoryAdapter : b_2<LinkCategory> {
    /**
     * The !! throws NullPointerException if nextString() returns null; writing emits rawValue.
     */
    override fun a(reader: f_2, customScalarAdapters: q_2): LinkCategory = LinkCategory.fromRawValue(reader.nextString()!!)

    override fun b(writer: g_2, customScalarAdapters: q_2, value: LinkCategory) {
        writer.X(value.rawValue)
    }
}

package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.BookmarkQuery

/**
 * The date is kept as the String it arrives as and is not parsed.
 */
object LastPublicationDateAdapter : b_2<BookmarkQuery.OnDeliveryAspect> {
    val RESPONSE_NAMES: List<String> = listOf("lastPublicationDate")

    /**
     * lastPublicationDate stays null when the field is absent.
     */
    override fun fromJson(reader: f_2, customScalarAdapters: q_2): BookmarkQuery.OnDeliveryAspect {
        var lastPublicationDate: String? = null

        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                0 -> lastPublicationDate = d_2.i.fromJson(reader, customScalarAdapters)
                else -> return BookmarkQuery.OnDeliveryAspect(
                    lastPublicationDate = lastPublicationDate
                )
            }
        }
    }

    override fun toJson(
        writer: g_2,
        customScalarAdapters: q_2,
        value: BookmarkQuery.OnDeliveryAspect
    ) {
        writer.A1("lastPublicationDate")
        d_2.i.toJson(writer, customScalarAdapters, value.lastPublicationDate)
    }
}

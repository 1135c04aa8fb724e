package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.graphql.adapter.Teaser
import app.queries.TopArticlesQuery

public object TypenameNodeAdapter : b_2<TopArticlesQuery.TopStory> {
  public val RESPONSE_NAMES: List<String> = listOf("__typename")

  override public fun fromJson(reader: f_2, customScalarAdapters: q_2): TopArticlesQuery.TopStory {
    var typename: String? = null
    // This loop collects only "__typename". Teaser reads every other field after the rewind.
    while (true) {
      when (reader.m1(RESPONSE_NAMES)) {
        0 -> typename = d_2.a.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Rewind so the fragment reads the same object from the start
    reader.o1()
    val teaser = Teaser.fromJson(reader, customScalarAdapters)
    // typename!! throws NullPointerException when the object carried no "__typename".
    return TopArticlesQuery.TopStory(typename!!, teaser)
  }

  override public fun toJson(
    writer: g_2,
    customScalarAdapters: q_2,
    value: TopArticlesQuery.TopStory,
  ) {
    writer.A1("__typename")
    d_2.a.toJson(writer, customScalarAdapters, value.typename)
    // Teaser's fields are written after "__typename", the same order as fromJson.
    Teaser.toJson(writer, customScalarAdapters, value.teaser)
  }
}

package events

/** Posted on the classic bus by the search header's buttons: open the filter screen (with the hit count) or drop the filters. */
class FilterEvent(private val openFilter: Boolean, private val resultCount: Int) {
    fun shouldOpenFilter(): Boolean = openFilter

    fun resultCount(): Int = resultCount
}

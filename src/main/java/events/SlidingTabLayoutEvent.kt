package events

/** Posted when a category page has laid out its sliding tabs. */
class SlidingTabLayoutEvent(val isConnected: Boolean = true)

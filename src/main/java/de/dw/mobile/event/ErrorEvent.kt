package de.dw.mobile.event

/** Posted (sticky) when the offline download failed; [isError] tells the offline page to show it. */
data class ErrorEvent(val isError: Boolean)

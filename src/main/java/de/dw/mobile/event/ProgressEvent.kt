package de.dw.mobile.event

/** Progress of the offline download, [progress] out of [max]; a progress of -1 ends it. */
data class ProgressEvent(val progress: Double, val max: Int)

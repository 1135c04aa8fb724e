package events

/** Posted when the text-only switch changes: pages redraw with or without images. */
class TextOnlyModeEvent(val isTextOnly: Boolean)

/*
 * Sealed UI event; its single case asks to open a structure page within a given focus tab.
 */
package main

sealed class FocusTabEvent {
    data class HandleStructurePageInInFocusTab(
        val structurePageUrl: String,
        val baseTabUrl: String,
        val tabPosition: Int
    ) : FocusTabEvent()
}

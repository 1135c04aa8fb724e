/*
 * Four screen states with no data, kept as a closed set so a when can cover them all.
 */
package de.dw.mobile.road.main.ui.activity

sealed class UiState {
    object Loading : UiState()
    object Error : UiState()
    object Ready : UiState()
    object Idle : UiState()
}

package com.example.vehical_register.viewmodel

/* ── MuddamalSaveUiState.kt ── */
sealed class MuddamalSaveUiState {
    /**
     * Idle is the resting state before any save starts, distinct from Loading.
     */
    object Idle    : MuddamalSaveUiState()
    object Loading : MuddamalSaveUiState()
    data class Success(val message: String) : MuddamalSaveUiState()
    data class Error(val message: String)   : MuddamalSaveUiState()
}

/*
 * States of a save action; unlike the list states it has Idle, and its Success carries only a
 * message.
 */
package com.example.vehical_register.viewmodel

sealed class MuddamalSaveUiState {
    object Idle    : MuddamalSaveUiState()
    object Loading : MuddamalSaveUiState()
    data class Success(val message: String) : MuddamalSaveUiState()
    data class Error(val message: String)   : MuddamalSaveUiState()
}

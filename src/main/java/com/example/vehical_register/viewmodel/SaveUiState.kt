/*
 * States of a save: idle, in progress, or finished with a success or error message.
 */
package com.example.vehical_register.viewmodel

sealed class SaveUiState {
    object Idle : SaveUiState()
    object Loading : SaveUiState()
    data class Success(val message: String) : SaveUiState()
    data class Error(val message: String) : SaveUiState()
}

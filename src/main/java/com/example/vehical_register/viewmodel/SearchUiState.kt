/*
 * Sealed set of search states: idle, loading, success holding SearchData, or error holding a
 * message.
 */
package com.example.vehical_register.viewmodel

import com.example.vehical_register.models.SearchData

sealed class SearchUiState {
    object Idle : SearchUiState()
    object Loading : SearchUiState()
    data class Success(val data: SearchData) : SearchUiState()
    data class Error(val message: String) : SearchUiState()
}

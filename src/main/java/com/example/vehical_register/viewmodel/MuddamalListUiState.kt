/*
 * Loading, Success and Error states for a muddamal list screen; Success holds the whole
 * MuddamalListData payload.
 */
package com.example.vehical_register.viewmodel

import com.example.vehical_register.models.MuddamalListData

sealed class MuddamalListUiState {
    object Loading : MuddamalListUiState()
    data class Success(val data: MuddamalListData) : MuddamalListUiState()
    data class Error(val message: String) : MuddamalListUiState()
}

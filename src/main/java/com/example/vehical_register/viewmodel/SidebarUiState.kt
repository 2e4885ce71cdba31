/*
 * Sealed set of sidebar states: loading, success holding the menu list, or error holding a
 * message.
 */
package com.example.vehical_register.viewmodel

import com.example.vehical_register.models.MenuItem

sealed class SidebarUiState {
    object Loading : SidebarUiState()
    data class Success(val menus: List<MenuItem>) : SidebarUiState()
    data class Error(val message: String) : SidebarUiState()
}

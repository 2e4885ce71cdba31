/*
 * Three states DashboardViewModel posts to dashboardState: Loading carries nothing, Success
 * carries the DashboardData and Error carries a text to show.
 */
package com.example.vehical_register.viewmodel

import com.example.vehical_register.models.DashboardData

sealed class DashboardUiState {
    object Loading : DashboardUiState()
    data class Success(val data: DashboardData) : DashboardUiState()
    data class Error(val message: String) : DashboardUiState()
}

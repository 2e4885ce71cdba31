/*
 * States that loadList publishes: Loading before the request, then Success with the list data or
 * Error with a message.
 */
package com.example.vehical_register.viewmodel

import com.example.vehical_register.models.VehicleListData

sealed class VehicleListUiState {
    object Loading : VehicleListUiState()
    data class Success(val data: VehicleListData) : VehicleListUiState()
    data class Error(val message: String) : VehicleListUiState()
}

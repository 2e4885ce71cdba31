/*
 * Builds VehicleDetainViewModel with the supplied context for ViewModelProvider. Any other
 * requested class throws IllegalArgumentException, and the isAssignableFrom check guards the
 * unchecked cast.
 */
package com.example.vehical_register.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VehicleDetainViewModelFactory(private val appContext: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(VehicleDetainViewModel::class.java)) {
            return VehicleDetainViewModel(appContext) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}

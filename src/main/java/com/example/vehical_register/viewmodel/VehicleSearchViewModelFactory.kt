/*
 * Lets the lifecycle framework build VehicleSearchViewModel with a Context argument, which the
 * default factory cannot pass. Asking it for any other ViewModel class throws
 * IllegalArgumentException.
 */
package com.example.vehical_register.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VehicleSearchViewModelFactory(private val appContext: Context) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(VehicleSearchViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return VehicleSearchViewModel(appContext) as T
        }
        throw IllegalArgumentException("Unknown ViewModel: ${modelClass.name}")
    }
}

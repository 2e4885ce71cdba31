/*
 * Builds DashboardViewModel for a ViewModelProvider and passes in the Context that the model reads
 * its stored user id from.
 */
package com.example.vehical_register.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DashboardViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(DashboardViewModel::class.java)) {
            return DashboardViewModel(context) as T
        }
        // Any other requested ViewModel class is rejected, not built.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

/*
 * Builds MuddamalViewModel with the given context for ViewModelProvider, which cannot pass
 * constructor arguments by itself.
 */
package com.example.vehical_register.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MuddamalViewModelFactory(private val appContext: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class is rejected with IllegalArgumentException.
        if (modelClass.isAssignableFrom(MuddamalViewModel::class.java)) {
            return MuddamalViewModel(appContext) as T
        }
        throw IllegalArgumentException("Unknown ViewModel: ${modelClass.name}")
    }
}

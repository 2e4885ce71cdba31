/*
 * Builds SidebarViewModel with the held context for ViewModelProvider; asking create for any other
 * class throws IllegalArgumentException.
 */
package com.example.vehical_register.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SidebarViewModelFactory(private val appContext: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SidebarViewModel::class.java))
            return SidebarViewModel(appContext) as T
        throw IllegalArgumentException("Unknown ViewModel: ${modelClass.name}")
    }
}

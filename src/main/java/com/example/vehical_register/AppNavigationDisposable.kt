package com.example.vehical_register

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Observer

import com.example.vehical_register.viewmodel.AuthViewModel

class AppNavigationDisposable(
    private val authViewModel: AuthViewModel,
    private val userObserver: Observer<Any>,
    private val loginObserver: Observer<Any>
) : DisposableEffectResult {
    /**
     * Removes both observers on leaving composition so they stop receiving user and login updates.
     */
    override fun dispose() {
        authViewModel.currentUser.removeObserver(userObserver)
        authViewModel.loginState.removeObserver(loginObserver)
    }
}

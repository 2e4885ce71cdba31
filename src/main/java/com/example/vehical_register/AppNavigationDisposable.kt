/*
 * Removes the user and login observers from the AuthViewModel when the Compose effect that returns
 * this result is disposed, so they stop receiving updates.
 */
package com.example.vehical_register

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Observer

import com.example.vehical_register.models.User
import com.example.vehical_register.viewmodel.AuthViewModel
import com.example.vehical_register.viewmodel.LoginUiState

class AppNavigationDisposable(
    private val authViewModel: AuthViewModel,
    private val userObserver: Observer<User>,
    private val loginObserver: Observer<LoginUiState>
) : DisposableEffectResult {
    /**
     * Each observer must be the same instance that was registered, or removal leaves it attached.
     */
    override fun dispose() {
        authViewModel.currentUser.removeObserver(userObserver)
        authViewModel.loginState.removeObserver(loginObserver)
    }
}

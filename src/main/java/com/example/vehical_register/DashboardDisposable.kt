/*
 * Removes the dashboard and sidebar observers from the DashboardViewModel when the Compose effect
 * that returns this result is disposed.
 */
package com.example.vehical_register

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Observer

import com.example.vehical_register.viewmodel.DashboardUiState
import com.example.vehical_register.viewmodel.DashboardViewModel
import com.example.vehical_register.viewmodel.SidebarUiState

class DashboardDisposable(
    private val dashboardVm: DashboardViewModel,
    private val dashObs: Observer<DashboardUiState>,
    private val sideObs: Observer<SidebarUiState>
) : DisposableEffectResult {
    /**
     * Both observers must be the instances originally registered on these two state streams, or
     * they stay attached.
     */
    override fun dispose() {
        dashboardVm.dashboardState.removeObserver(dashObs)
        dashboardVm.sidebarState.removeObserver(sideObs)
    }
}

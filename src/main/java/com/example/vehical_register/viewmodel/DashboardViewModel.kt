/*
 * Feeds the dashboard and sidebar screens through two separate LiveData streams, each filled by
 * its own load method. Both methods read the stored user id and stop with Error when it is
 * missing. Otherwise they post Loading, then enqueue an asynchronous Retrofit call whose callback
 * posts Success or Error. The streams share only the stored id, so either can be loaded alone or
 * first.
 */
package com.example.vehical_register.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.vehical_register.api.RetrofitClient
import com.example.vehical_register.models.DashboardResponse
import com.example.vehical_register.models.SidebarResponse
import com.example.vehical_register.models.UserIdRequest

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DashboardViewModel(private val context: Context) : ViewModel() {

    /**
     * Only this class writes it; observers get the read-only dashboardState view below.
     */
    private val _dashboardState = MutableLiveData<DashboardUiState>()
    val dashboardState: LiveData<DashboardUiState> = _dashboardState

    private val _sidebarState = MutableLiveData<SidebarUiState>()
    val sidebarState: LiveData<SidebarUiState> = _sidebarState

    /**
     * Returns 0 when no id is stored, which both loaders treat as an expired session.
     */
    private fun currentUserId(): Int =
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            .getInt("user_id", 0)

    fun loadDashboard() {
        val userId = currentUserId()
        // The check runs before Loading is posted, so a missing session goes straight to Error and
        // no request is sent.
        if (userId <= 0) {
            _dashboardState.value = DashboardUiState.Error("Session expired. Please login again.")
            return
        }
        _dashboardState.value = DashboardUiState.Loading
        RetrofitClient.instance.getDashboard(UserIdRequest(userId))
            .enqueue(object : Callback<DashboardResponse> {
                override fun onResponse(call: Call<DashboardResponse>, response: Response<DashboardResponse>) {
                    val body = response.body()
                    // All four checks must pass; for example, an HTTP 200 reply with status false
                    // still ends in Error with the server's message.
                    if (response.isSuccessful && body != null && body.status && body.data != null) {
                        _dashboardState.value = DashboardUiState.Success(body.data)
                    } else {
                        _dashboardState.value = DashboardUiState.Error(
                            body?.message ?: "Failed to load dashboard"
                        )
                    }
                }
                override fun onFailure(call: Call<DashboardResponse>, t: Throwable) {
                    // Reached on transport failures such as no connection; t.message may be null,
                    // and the text then ends in "null".
                    _dashboardState.value = DashboardUiState.Error("Network error: ${t.message}")
                }
            })
    }

    fun loadSidebar() {
        val userId = currentUserId()
        if (userId <= 0) {
            _sidebarState.value = SidebarUiState.Error("Session expired")
            return
        }
        _sidebarState.value = SidebarUiState.Loading
        RetrofitClient.instance.getSidebar(UserIdRequest(userId))
            .enqueue(object : Callback<SidebarResponse> {
                override fun onResponse(call: Call<SidebarResponse>, response: Response<SidebarResponse>) {
                    val body = response.body()
                    if (response.isSuccessful && body != null && body.status && body.data != null) {
                        // Only body.data.menus is passed on, not the whole data object.
                        _sidebarState.value = SidebarUiState.Success(body.data.menus)
                    } else {
                        _sidebarState.value = SidebarUiState.Error(
                            body?.message ?: "Failed to load menu"
                        )
                    }
                }
                override fun onFailure(call: Call<SidebarResponse>, t: Throwable) {
                    _sidebarState.value = SidebarUiState.Error("Network error: ${t.message}")
                }
            })
    }
}

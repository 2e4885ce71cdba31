/*
 * Fetches the current user's sidebar menus and publishes them through LiveData. load() reads the
 * user id from shared preferences and sends it with getSidebar. A successful response with status
 * true and data present replaces the menus and sets loaded.
 */
package com.example.vehical_register.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.vehical_register.api.RetrofitClient
import com.example.vehical_register.models.MenuItem
import com.example.vehical_register.models.SidebarResponse
import com.example.vehical_register.models.UserIdRequest

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SidebarViewModel(private val appContext: Context) : ViewModel() {

    private val _menus = MutableLiveData<List<MenuItem>>(emptyList())
    val menus: LiveData<List<MenuItem>> = _menus

    /**
     * Set only after menus arrive, so a missing user id, failed call or rejected response lets a
     * later load() try again.
     */
    private var loaded = false

    fun load() {
        // guard: only load once per ViewModel lifetime
        if (loaded) return

        val prefs = appContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val uid = prefs.getInt("user_id", 0)
        // Ids of zero or below, including the default when none is stored, skip the request.
        if (uid <= 0) return

        RetrofitClient.instance
            .getSidebar(UserIdRequest(uid))
            .enqueue(object : Callback<SidebarResponse> {
                override fun onResponse(
                    call: Call<SidebarResponse>,
                    response: Response<SidebarResponse>
                ) {
                    val body = response.body() ?: return
                    if (response.isSuccessful && body.status && body.data != null) {
                        _menus.value = body.data.menus
                        loaded = true   // mark as done — won't reload
                    }
                }
                override fun onFailure(call: Call<SidebarResponse>, t: Throwable) {}
            })
    }
}

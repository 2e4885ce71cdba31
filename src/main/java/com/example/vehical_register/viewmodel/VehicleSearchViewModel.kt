/*
 * Runs a vehicle search against the backend and publishes its progress as LiveData states for
 * observers. search reads the stored user id, stops with an Error state if the session is missing
 * or the term is blank, sets Loading, then enqueues the Retrofit call. The callback turns the
 * reply into Success or Error, and clear resets the state to Idle.
 */
package com.example.vehical_register.viewmodel

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.vehical_register.api.RetrofitClient
import com.example.vehical_register.models.SearchRequest
import com.example.vehical_register.models.SearchResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VehicleSearchViewModel(private val appContext: Context) : ViewModel() {

    private val tag = "VehicleSearchVM"

    private val _searchState = MutableLiveData<SearchUiState>(SearchUiState.Idle)
    val searchState: LiveData<SearchUiState> = _searchState

    /**
     * Returns 0 when no id is stored, which search treats as an expired session.
     */
    private fun userId(): Int =
        appContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            .getInt("user_id", 0)

    fun search(searchTerm: String, searchType: String) {
        val uid = userId()
        if (uid <= 0) {
            _searchState.value = SearchUiState.Error("Session expired")
            return
        }
        if (searchTerm.isBlank()) {
            _searchState.value = SearchUiState.Error("Please enter a search value")
            return
        }

        // Loading is set before the call is enqueued, so observers see it until a callback
        // replaces it.
        _searchState.value = SearchUiState.Loading

        RetrofitClient.instance
            .searchVehicles(
                SearchRequest(
                    user_id = uid,
                    search_term = searchTerm.trim(),
                    search_type = searchType
                )
            )
            .enqueue(object : Callback<SearchResponse> {
                override fun onResponse(
                    call: Call<SearchResponse>,
                    response: Response<SearchResponse>
                ) {
                    Log.d(tag, "search HTTP ${response.code()} body=${response.body()}")
                    val body = response.body()
                    // Success needs a 2xx code, a parsed body, a true status and non-null data.
                    // Any other reply, such as HTTP 200 with status false, becomes an Error that
                    // uses the server's message when one is present.
                    if (response.isSuccessful && body != null && body.status && body.data != null) {
                        _searchState.value = SearchUiState.Success(body.data)
                    } else {
                        _searchState.value = SearchUiState.Error(body?.message ?: "Search failed")
                    }
                }

                // Runs when no HTTP response arrives at all, such as when there is no connection.
                override fun onFailure(call: Call<SearchResponse>, t: Throwable) {
                    Log.e(tag, "search onFailure", t)
                    _searchState.value = SearchUiState.Error("Network: ${t.message}")
                }
            })
    }

    fun clear() {
        _searchState.value = SearchUiState.Idle
    }
}

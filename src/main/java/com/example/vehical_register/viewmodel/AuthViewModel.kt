package com.example.vehical_register.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.vehical_register.api.RetrofitClient
import com.example.vehical_register.models.LoginRequest
import com.example.vehical_register.models.LoginResponse
import com.example.vehical_register.models.User
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Signs in and keeps the session in the "app_prefs" file that every other view model reads:
 * the user's id under "user_id" and the whole user under "user", so a restart stays signed in.
 */
class AuthViewModel(private val appContext: Context) : ViewModel() {

    private val prefs = appContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /** Holds no value until a user is signed in, or the stored session is read back. */
    private val _currentUser = prefs.getString("user", null)?.takeIf { prefs.getInt("user_id", 0) > 0 }
        ?.let { MutableLiveData(Gson().fromJson(it, User::class.java)) } ?: MutableLiveData<User>()
    val currentUser: LiveData<User> = _currentUser

    private val _loginState = MutableLiveData<LoginUiState>(LoginUiState.Idle)
    val loginState: LiveData<LoginUiState> = _loginState

    fun login(username: String, password: String) {
        if (username.isBlank() || password.isBlank()) {
            _loginState.value = LoginUiState.Error("Please enter username and password")
            return
        }
        _loginState.value = LoginUiState.Loading
        RetrofitClient.instance.login(LoginRequest(username.trim(), password))
            .enqueue(object : Callback<LoginResponse> {
                override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                    val body = response.body()
                    if (response.isSuccessful && body != null && body.status && body.data != null) {
                        prefs.edit().putInt("user_id", body.data.user_id)
                            .putString("user", Gson().toJson(body.data)).apply()
                        _currentUser.value = body.data
                        _loginState.value = LoginUiState.Success(body.data)
                    } else {
                        _loginState.value = LoginUiState.Error(body?.message ?: "Login failed")
                    }
                }

                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    _loginState.value = LoginUiState.Error("Network error: ${t.message}")
                }
            })
    }

    /** Ends the stored session; the caller starts the app again, which then shows the sign-in. */
    fun logout() {
        prefs.edit().clear().apply()
    }
}

package com.example.vehical_register.models

data class LoginRequest(
    val username: String,
    val password: String
)

package com.example.vehical_register.models

/**
 * data carries the signed-in user, and is null when status is false.
 */
data class LoginResponse(
    val status: Boolean,
    val message: String,
    val data: User?
)

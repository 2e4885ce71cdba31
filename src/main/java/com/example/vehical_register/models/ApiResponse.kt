package com.example.vehical_register.models

/**
 * The common reply of the save, release and delete calls; data may be null whatever status holds.
 */
data class ApiResponse<T>(
    val status: Boolean,
    val message: String,
    val data: T?
)

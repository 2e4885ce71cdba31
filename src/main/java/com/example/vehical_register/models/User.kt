/*
 * Describes a user; only email, mobile and assigned stations may be null.
 */
package com.example.vehical_register.models

data class User(
    val user_id: Int,
    val username: String,
    val full_name: String,
    val email: String?,
    val mobile: String?,
    val role: String,
    val police_station: String,
    val assigned_police_stations: List<String>? = emptyList()
)

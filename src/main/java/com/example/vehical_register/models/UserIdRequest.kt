/*
 * Wraps a single user id for a request.
 */
package com.example.vehical_register.models

data class UserIdRequest(
    val user_id: Int
)

/*
 * Wraps a status flag and message around dashboard data that may be null.
 */
package com.example.vehical_register.models

data class DashboardResponse(
    val status: Boolean,
    val message: String,
    val data: DashboardData?
)

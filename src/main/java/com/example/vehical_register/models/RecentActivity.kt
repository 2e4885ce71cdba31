/*
 * Unlike the other summaries, every field here is non-nullable, strings included.
 */
package com.example.vehical_register.models

data class RecentActivity(
    val id: Int,
    val reg_no: String,
    val type: String,
    val created_at: String,
    val status: String,
    val record_type: String
)

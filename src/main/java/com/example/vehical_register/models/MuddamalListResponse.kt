package com.example.vehical_register.models

/**
 * Wraps a status flag and message around MuddamalListData, which may be null whatever the status.
 */
data class MuddamalListResponse(
    val status: Boolean,
    val message: String,
    val data: MuddamalListData?
)

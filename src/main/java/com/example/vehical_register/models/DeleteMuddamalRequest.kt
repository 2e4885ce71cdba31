/*
 * Pairs a user_id with a vm_id as one immutable request value.
 */
package com.example.vehical_register.models

data class DeleteMuddamalRequest(
    val user_id: Int,
    val vm_id: Int
)

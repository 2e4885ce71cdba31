/*
 * Top-level vehicle list reply: a status flag, a message and a payload that may be null.
 */
package com.example.vehical_register.models

data class VehicleListResponse(
    val status: Boolean,
    val message: String,
    val data: VehicleListData?
)

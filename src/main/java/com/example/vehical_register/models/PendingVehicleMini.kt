/*
 * Summary of one record keyed by vdwd_id; all other fields are nullable.
 */
package com.example.vehical_register.models

data class PendingVehicleMini(
    val vdwd_id: Int,
    val mvact_reg_no: String?,
    val vehicle_type: String?,
    val police_station: String?,
    val created_at: String?
)

/*
 * Holds one vehicle summary: an integer vdwd_id plus text fields, each of which may be null.
 */
package com.example.vehical_register.models

data class DetainVehicleMini(
    val vdwd_id: Int,
    val mvact_reg_no: String?,
    val vehicle_type: String?,
    val police_station: String?,
    val created_at: String?,
    val is_released: String?
)

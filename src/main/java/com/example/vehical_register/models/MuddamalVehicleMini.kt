/*
 * Immutable summary of one vehicle record; every field except vm_id may be null, so readers must
 * handle missing values.
 */
package com.example.vehical_register.models

data class MuddamalVehicleMini(
    val vm_id: Int,
    val m_pavti_no: String?,
    val vehicle_color: String?,
    val rto_reg_no: String?,
    val police_station: String?,
    val created_at: String?,
    val court_case_no: String?
)

/*
 * Holds the MuddamalVehicleMini fields except court_case_no; only vm_id is non-nullable.
 */
package com.example.vehical_register.models

data class PendingCourtVehicleMini(
    val vm_id: Int,
    val m_pavti_no: String?,
    val vehicle_color: String?,
    val rto_reg_no: String?,
    val police_station: String?,
    val created_at: String?
)

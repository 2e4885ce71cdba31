/*
 * Holds a brief court-linked vehicle record: a required Int id, with every other field a nullable
 * String.
 */
package com.example.vehical_register.models

data class CourtVehicleMini(
    val vm_id: Int,
    val m_pavti_no: String?,
    val vehicle_color: String?,
    val rto_reg_no: String?,
    val court_case_no: String?,
    val police_station: String?
)

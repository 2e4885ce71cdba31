/*
 * Holds a short record of one released item; every field except vm_id may be null.
 */
package com.example.vehical_register.models

data class ReleasedMuddamalMini(
    val vm_id: Int,
    val m_pavti_no: String?,
    val vehicle_color: String?,
    val rto_reg_no: String?,
    val police_station: String?,
    val release_date: String?,
    val release_receiver_name: String?,
    val release_receiver_mobile: String?
)

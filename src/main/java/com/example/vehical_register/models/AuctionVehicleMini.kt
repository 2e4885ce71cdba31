/*
 * Holds a brief vehicle record: a required Int id plus nullable String fields.
 */
package com.example.vehical_register.models

data class AuctionVehicleMini(
    val vm_id: Int,
    val m_pavti_no: String?,
    val vehicle_color: String?,
    val rto_reg_no: String?,
    val police_station: String?,
    val is_vehicle_auction: String?
)

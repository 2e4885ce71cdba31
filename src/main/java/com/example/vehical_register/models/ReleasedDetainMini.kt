/*
 * Holds the PendingVehicleMini fields plus release details; only vdwd_id is non-nullable.
 */
package com.example.vehical_register.models

/**
 * Since release_id and every field after it are nullable, an instance can carry no release data.
 */
data class ReleasedDetainMini(
    val vdwd_id: Int,
    val mvact_reg_no: String?,
    val vehicle_type: String?,
    val police_station: String?,

    val release_id: Int?,
    val rto_receipt_no: String?,
    val receipt_date: String?,
    val vehicle_release_date: String?,
    val vehicle_handover_name: String?,
    val handover_mobile: String?,
    val vehicle_release_by_officer: String?
)

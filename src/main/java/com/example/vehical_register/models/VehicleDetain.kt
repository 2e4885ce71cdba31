/*
 * Holds a single detained-vehicle record as one immutable value: the vehicle's registration and
 * identity numbers, rider and owner contacts, the officer and station, photo and QR references,
 * and a second group of release receipt, handover and attachment details.
 */
package com.example.vehical_register.models

/**
 * Only vdwd_id must be given; every other field defaults to null, so a record can be built from
 * the id alone. The release fields can likewise be left null. As a data class, equality, hashCode
 * and copy cover all fields, so an edited record comes from copy(...). The is_released flag is a
 * nullable String rather than a Boolean, so checks must compare text and allow null.
 */
data class VehicleDetain(
    val vdwd_id: Int,
    val sr_no: String? = null,
    val mvact_reg_no: String? = null,
    val vehicle_type: String? = null,
    val mvact_reg_date: String? = null,
    val rto_reg_no: String? = null,
    val chassis_no: String? = null,
    val engine_no: String? = null,
    val vehicle_color: String? = null,
    val vehicle_rider_name: String? = null,
    val vehicle_rider_address: String? = null,
    val vehicle_rider_mobile: String? = null,
    val vehicle_owner_name: String? = null,
    val vehicle_owner_address: String? = null,
    val vehicle_owner_mobile: String? = null,
    val police_officer_name: String? = null,
    val remarks: String? = null,
    val vehicle_photo: String? = null,
    val vehicle_photo_url: String? = null,
    val police_station: String? = null,
    val created_by: Int? = null,
    val created_by_name: String? = null,
    val qr_token: String? = null,
    val qr_url: String? = null,
    val is_released: String? = null,
    val created_at: String? = null,

    // Release fields
    val release_id: Int? = null,
    val rto_receipt_no: String? = null,
    val receipt_date: String? = null,
    val receipt_amount: String? = null,
    val vehicle_release_date: String? = null,
    val vehicle_handover_name: String? = null,
    val handover_mobile: String? = null,
    val vehicle_release_by_officer: String? = null,
    val release_remarks: String? = null,
    val rto_receipt_attach: String? = null,
    val rc_attach: String? = null,
    val aadhaar_attach_front: String? = null,
    val aadhaar_attach_back: String? = null,
    val rto_receipt_attach_url: String? = null,
    val rc_attach_url: String? = null,
    val aadhaar_front_url: String? = null,
    val aadhaar_back_url: String? = null
)

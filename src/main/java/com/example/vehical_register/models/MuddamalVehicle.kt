/*
 * Holds one vehicle record as an immutable value: receipt, crime, rider, owner, identification,
 * court, release, creator and QR details, with dates, flags and attachments kept as plain strings.
 */
package com.example.vehical_register.models

/**
 * Only vm_id must be given; every other field defaults to null except release_attachment_urls,
 * which defaults to an empty list but may still be set to null, so callers must handle both. Being
 * a data class, equality and copy() cover all fields, so copy(is_released = "...") changes one
 * field and keeps the rest.
 */
data class MuddamalVehicle(
    val vm_id: Int,
    val m_pavti_no: String? = null,
    val m_pavti_date: String? = null,
    val crime_reg_number_kalam: String? = null,
    val crime_head: String? = null,
    val vehicle_rider_name: String? = null,
    val vehicle_rider_address: String? = null,
    val vehicle_rider_mobile: String? = null,
    val vehicle_owner_name: String? = null,
    val vehicle_owner_address: String? = null,
    val vehicle_owner_mobile: String? = null,
    val vehicle_color: String? = null,
    val rto_reg_no: String? = null,
    val engine_no: String? = null,
    val chassis_no: String? = null,
    val vehicle_model: String? = null,
    val rto_office: String? = null,
    val vehicle_company_name: String? = null,
    val vehicle_photo_attach: String? = null,
    val vehicle_photo_url: String? = null,
    val court_case_no: String? = null,
    val court_case_date: String? = null,
    val court_nikal_date: String? = null,
    val court_order_details: String? = null,
    val court_order_attach: String? = null,
    val court_order_url: String? = null,
    val is_vehicle_auction: String? = null,
    val is_released: String? = null,
    val release_date: String? = null,
    val release_receiver_name: String? = null,
    val release_receiver_address: String? = null,
    val release_receiver_mobile: String? = null,
    val release_remarks: String? = null,
    val release_attachments: String? = null,
    val release_attachment_urls: List<String>? = emptyList(),
    val police_station: String? = null,
    val created_by: Int? = null,
    val created_by_name: String? = null,
    val qr_token: String? = null,
    val qr_url: String? = null,
    val created_at: String? = null
)

package com.example.vehical_register.models

/**
 * Bundles MuddamalVehicle records with police_station and role; total_records is its own field,
 * not computed from the records list.
 */
data class MuddamalListData(
    val police_station: String,
    val role: String,
    val total_records: Int,
    val records: List<MuddamalVehicle>
)

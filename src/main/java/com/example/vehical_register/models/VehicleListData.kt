/*
 * Plain data holder for a vehicle list payload: station, role, record count and vehicles.
 */
package com.example.vehical_register.models

data class VehicleListData(
    val police_station: String,
    val role: String,
    val total_records: Int,
    val vehicles: List<VehicleDetain>
)

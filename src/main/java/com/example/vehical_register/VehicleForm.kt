/*
 * Holds the fifteen text fields of one vehicle entry, each defaulting to empty so VehicleForm()
 * builds a blank form and copy() changes single fields.
 */
package com.example.vehical_register

data class VehicleForm(
    val mvactRegNo: String = "",
    val vehicleType: String = "",
    val mvactRegDate: String = "",
    val rtoRegNo: String = "",
    val chassisNo: String = "",
    val engineNo: String = "",
    val vehicleColor: String = "",
    val riderName: String = "",
    val riderAddress: String = "",
    val riderMobile: String = "",
    val ownerName: String = "",
    val ownerAddress: String = "",
    val ownerMobile: String = "",
    val officerName: String = "",
    val remarks: String = ""
)

/*
 * Holds the dashboard counters, all as non-null Ints and grouped by the section comments below.
 */
package com.example.vehical_register.models

data class DashboardStats(
    // ---- Core vehicle stats ----
    val my_vehicles: Int,
    val monthly_vehicles: Int,
    val weekly_vehicles: Int,
    val today_vehicles: Int,
    val released_vehicles: Int,
    val released_detain_vehicles: Int,
    val pending_vehicles: Int,

    // ---- Muddamal ----
    val my_muddamal: Int,
    val monthly_muddamal: Int,

    // ---- Court ----
    val court_case_muddamal: Int,
    val pending_court_update: Int,

    // ---- Auction ----
    val auction_vehicles: Int,

    // ---- Photo, release and disposal stats ----
    val with_photo: Int,
    val without_photo: Int,
    val release_rate: Int,
    val court_disposed: Int
)

/*
 * Groups eight vehicle lists into one value, each typed separately and each nullable, so a missing
 * list must be handled apart from an empty one.
 */
package com.example.vehical_register.models

data class ModalsData(
    val detain_vehicles: List<DetainVehicleMini>?,
    val muddamal_vehicles: List<MuddamalVehicleMini>?,
    val released_vehicles: List<ReleasedMuddamalMini>?,
    val released_detain_vehicles: List<ReleasedDetainMini>?,
    val pending_vehicles: List<PendingVehicleMini>?,
    val court_vehicles: List<CourtVehicleMini>?,
    val pending_court_vehicles: List<PendingCourtVehicleMini>?,
    val auction_vehicles: List<AuctionVehicleMini>?
)

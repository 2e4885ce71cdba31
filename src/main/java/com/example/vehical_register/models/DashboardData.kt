/*
 * Groups the dashboard payload of user, time strings, stats, recent activities and modals, with
 * every field non-null.
 */
package com.example.vehical_register.models

data class DashboardData(
    val user: User,
    val server_time: String,
    val display_date: String,
    val display_time: String,
    val stats: DashboardStats,
    val recent_activities: List<RecentActivity>,
    val modals: ModalsData
)

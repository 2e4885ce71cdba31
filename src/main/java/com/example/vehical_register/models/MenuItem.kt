package com.example.vehical_register.models

/**
 * Describes one menu entry; divider defaults to null, while hidden and danger default to false but
 * can still be set to null.
 */
data class MenuItem(
    val key: String,
    val title: String,              // main title
    val icon: String,
    val route: String,              // navigation route
    val divider: String? = null,
    val hidden: Boolean? = false,
    val danger: Boolean? = false
)

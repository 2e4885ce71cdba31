/*
 * Pairs one user with a list of menu items.
 */
package com.example.vehical_register.models

data class SidebarData(
    val user: User,
    val menus: List<MenuItem>
)

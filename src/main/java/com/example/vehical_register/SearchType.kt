/*
 * Pairs a search key with its display label and icon.
 */
package com.example.vehical_register

import androidx.compose.ui.graphics.vector.ImageVector

internal data class SearchType(
    val key: String,
    val label: String,
    val icon: ImageVector
)

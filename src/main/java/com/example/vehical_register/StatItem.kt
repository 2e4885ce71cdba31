/*
 * Bundles a statistic's label and string value with a Compose color and icon.
 */
package com.example.vehical_register

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class StatItem(
    val label: String,
    val value: String,
    val color: Color,
    val icon: ImageVector
)

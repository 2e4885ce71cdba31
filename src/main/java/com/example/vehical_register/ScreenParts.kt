/*
 * Small composable building blocks for a vehicle search screen: a gradient header card, search
 * placeholder and icons, button contents, a tips card and dialog button labels. Functions with a
 * RowScope or ColumnScope receiver can only be called inside a Row or Column content lambda, such
 * as a Material3 Button's content slot, which is a RowScope. The header places SearchBadge inside
 * its circular Surface. The other pieces hold no state, and the header and purple labels use the
 * Purple and Purple2 colours.
 */
package com.example.vehical_register

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Sets no colour, so the label takes the content colour supplied by whichever button hosts it.
 */
@Composable
fun RowScope.RetryButtonText() {
    Text("Retry")
}

// ==================== SEARCH HEADER COMPOSES ====================

@Composable
fun ColumnScope.VehicleSearchHeaderCard() {
    // Background is applied before padding, so the gradient also covers the 18dp padded border;
    // swapping the two would leave that border uncoloured.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Brush.horizontalGradient(listOf(Purple, Purple2)))
            .padding(18.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A 52dp circle of 20% white lightens the gradient behind the badge icon.
            Surface(Modifier.size(52.dp), shape = CircleShape, color = Color.White.copy(alpha = 0.2f)) {
                SearchBadge()
            }
            Spacer(Modifier.width(14.dp))
            // Weight 1f gives the text column all width left after the 52dp circle and 14dp
            // spacer.
            Column(Modifier.weight(1f)) {
                Text("Vehicle Search", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text("Search Detain & Muddamal vehicles", color = Color.White.copy(alpha = 0.9f), fontSize = 12.sp)
            }
        }
    }
}

/**
 * Fills its parent, here the 52dp circle, and centres the icon in it; the null content description
 * keeps screen readers from announcing it.
 */
@Composable
fun SearchBadge() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Icon(Icons.Default.Search, null, tint = Color.White)
    }
}

@Composable
fun SearchPlaceholder() {
    Text("Enter search value…", fontSize = 13.sp)
}

@Composable
fun SearchIconPurple() {
    Icon(Icons.Default.Search, contentDescription = null, tint = Purple)
}

/**
 * The icon has no tint, so it uses the button's content colour, while the text is forced to white.
 */
@Composable
fun RowScope.SearchButtonContent() {
    Icon(Icons.Default.Search, null)
    Spacer(Modifier.width(6.dp))
    Text("Search", color = Color.White, fontWeight = FontWeight.Bold)
}

@Composable
fun ColumnScope.SearchTipsCard() {
    // Top alignment keeps the bulb level with the heading rather than centred against the taller
    // multi-line tips text.
    Row(
        Modifier.padding(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Icon(Icons.Default.Lightbulb, null, tint = Color(0xFF16A34A))
        Spacer(Modifier.width(10.dp))
        Column {
            Text("Search Tips", color = Color(0xFF166534), fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            // Four bullet lines are joined with newline characters; the 16sp line height on 11sp
            // text spaces them apart.
            Text(
                "• Partial or full values work (e.g., \"123\" or \"GJ13AB1234\")\n" +
                        "• Case-insensitive\n" +
                        "• Searches both DETAIN and MUDDAMAL records\n" +
                        "• Orange cards = Detained  •  Blue cards = Muddamal",
                color = Color(0xFF14532D),
                fontSize = 11.sp,
                lineHeight = 16.sp
            )
        }
    }
}

// ==================== RESULTS POPUP COMPOSES ====================

@Composable
fun RowScope.ViewDetailsButtonContent() {
    // The 14dp icon and 4dp gap keep this button compact next to its 11sp label.
    Icon(Icons.Default.Visibility, null, Modifier.size(14.dp))
    Spacer(Modifier.width(4.dp))
    Text("View Full Details", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold)
}

// ==================== DETAILS DIALOG COMPOSES ====================

@Composable
fun RowScope.CloseButtonText() {
    Text("Close")
}

/**
 * Unlike Retry and Close, this label sets its own purple colour instead of inheriting the content
 * colour.
 */
@Composable
fun RowScope.OpenButtonText() {
    Text("Open", color = Purple, fontSize = 12.sp, fontWeight = FontWeight.Bold)
}

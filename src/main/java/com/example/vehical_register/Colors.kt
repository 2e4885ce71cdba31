package com.example.vehical_register

import androidx.compose.ui.graphics.Color

// The two ends of the app's purple header gradient.
val Purple = Color(0xFF6A1B9A)
val Purple2 = Color(0xFF8E24AA)

/*
 * Pulls a token from scanned QR text, preferring a URI's token query parameter.
 */
package com.example.vehical_register

import android.net.Uri

object QrTokenParser {
    fun extract(raw: String): String? {
        val text = raw.trim()
        if (text.isEmpty()) return null

        runCatching { Uri.parse(text).getQueryParameter("token") }
            .getOrNull()
            ?.takeIf { it.isNotBlank() }
            ?.let { return it }

        // Otherwise, accept bare text of at least eight letters, digits, underscores or hyphens.
        return text.takeIf { it.matches(Regex("^[A-Za-z0-9_-]{8,}$")) }
    }
}

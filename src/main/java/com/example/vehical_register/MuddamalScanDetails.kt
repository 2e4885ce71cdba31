/*
 * Shows a dialog that loads the record for a scanned token and lists its non-empty fields as label
 * and value rows. The loading flag, the error text and the loaded JSON are Compose state keyed on
 * the token, so a new token resets them and the effect fetches again. The dialog body then shows a
 * spinner, the error text or the rows, depending on that state. Both the Close button and an
 * outside dismiss call onDismiss.
 */
package com.example.vehical_register

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

@Composable
fun ScannedMuddamalDialog(token: String, onDismiss: () -> Unit) {
    var loading by remember(token) { mutableStateOf(true) }
    var error by remember(token) { mutableStateOf<String?>(null) }
    var details by remember(token) { mutableStateOf<JSONObject?>(null) }
    // Restarts whenever the token changes. A failure with no message falls back to a fixed text.
    LaunchedEffect(token) {
        loading = true
        MuddamalApi.fetchByToken(token).onSuccess { details = it; error = null }
            .onFailure { error = it.message ?: "Failed to load details" }
        // Runs after either success or failure, so the body leaves the spinner branch.
        loading = false
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } },
        title = { Text("Muddamal Details") },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth().heightIn(max = 520.dp).verticalScroll(rememberScrollState())
            ) {
                // A local copy of the delegated state, so the branch below can use it as non-null.
                val current = details
                // Order matters: loading wins over an error, and an error wins over loaded
                // details.
                when {
                    loading -> {
                        Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    }
                    error != null -> {
                        // The branch guard has already checked for null, but a delegated var
                        // cannot be smart-cast.
                        Text(error!!, color = Color(0xFFE11D48))
                    }
                    current != null -> {
                        // Hide internal fields like qr_token and vm_id from viewer
                        val hidden = setOf("qr_token", "vm_id")
                        // Drops hidden keys, JSON nulls and blank values; e.g.
                        // {"owner_name":"A","vm_id":5,"note":""} yields only owner_name. Rows
                        // follow the order of the keys() iterator.
                        val keys = current.keys().asSequence().filter { it !in hidden && !current.isNull(it) && current.optString(it).isNotBlank() }
                        keys.forEach { k ->
                            Row(
                                Modifier.fillMaxWidth().padding(vertical = 4.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // A key such as "owner_name" becomes "Owner name"; only the first
                                // character is uppercased.
                                Text(
                                    text = k.replace('_',' ').replaceFirstChar { it.uppercase() },
                                    modifier = Modifier.weight(1f),
                                    color = Color(0xFF64748B),
                                    fontSize = 12.sp
                                )
                                // With weights of 1 and 1.4, the value column gets 1.4/2.4 of the
                                // row, about 58%.
                                Text(
                                    text = current.optString(k),
                                    modifier = Modifier.weight(1.4f),
                                    color = Color(0xFF1E293B),
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                            }
                            // A divider is added after every row, including the last.
                            HorizontalDivider(color = Color(0xFFF1F5F9))
                        }
                    }
                }
            }
        }
    )
}

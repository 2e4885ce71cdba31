/*
 * Holds the two pieces both record screens share. FormField is a full-width, single-line text
 * field used for every form entry. QrDialog turns a record's qr_url string into a bitmap with
 * QrGenerator and shows it in an alert dialog with the text below.
 */
package com.example.vehical_register

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One text field of a form; a null value shows empty. */
@Composable
fun FormField(label: String, value: String?, onChange: (String) -> Unit) {
    OutlinedTextField(value.orEmpty(), onChange, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true)
}

/** A record's QR code, drawn by QrGenerator from its qr_url; one view serves both kinds of record. */
@Composable
fun QrDialog(text: String, onDismiss: () -> Unit) {
    // Keyed on the text, so the bitmap is generated once per distinct string, not on each
    // recomposition; a null result shows the message instead of an image.
    val bitmap = remember(text) { QrGenerator.generate(text) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } },
        title = { Text("QR Code") },
        text = {
            Column {
                if (bitmap == null) Text("No QR code for this record")
                else Image(bitmap.asImageBitmap(), "QR code", Modifier.size(240.dp))
                Text(text, fontSize = 11.sp)
            }
        }
    )
}

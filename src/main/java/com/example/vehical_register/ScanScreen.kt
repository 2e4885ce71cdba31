package com.example.vehical_register

import android.content.Intent

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The camera is a scanner app started by intent; the text it hands back goes through
 * QrTokenParser, and a token opens that muddamal record.
 */
@Composable
fun ScanScreen() {
    var token by remember { mutableStateOf<String?>(null) }
    var message by remember { mutableStateOf<String?>(null) }
    val scan = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val text = result.data?.getStringExtra("SCAN_RESULT") ?: return@rememberLauncherForActivityResult
        token = QrTokenParser.extract(text)
        message = if (token == null) "This QR code is not valid" else null
    }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Scan a muddamal vehicle's QR code to see its record.")
        Button(onClick = {
            message = null
            runCatching { scan.launch(Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_MODE", "QR_CODE_MODE")) }
                .onFailure { message = "No QR scanner app found" }
        }) { Text("Scan QR Code") }
        message?.let { Text(it, color = Color(0xFFE11D48)) }
    }
    token?.let { ScannedMuddamalDialog(it) { token = null } }
}

package com.example.vehical_register

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import com.example.vehical_register.models.MuddamalVehicle
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    @get:Rule val rule = appRule()

    /** The scanner app is a device stand-in: it answers the app's scan intent with the text read. */
    private fun scan(text: String) {
        rule.onNodeWithText("Scan QR Code").tap()
        val shadow = shadowOf(rule.activity)
        val request = shadow.nextStartedActivityForResult.intent
        assertEquals("com.google.zxing.client.android.SCAN", request.action)
        shadow.receiveResult(request, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", text))
    }

    @Test
    fun qrUrlAndBareTokenOpenTheRecord() {
        rule.signIn()
        val token = "tok${System.nanoTime()}"
        StubServer.muddamal.add(MuddamalVehicle(400_000, m_pavti_no = "SCAN-$token", qr_token = token, police_station = "City Police Station"))
        rule.openMenu("Scan QR")
        scan("${StubServer.start()}/api/api_muddamal_by_token.php?token=$token")
        rule.waitForText("SCAN-$token")
        rule.onNodeWithText("M pavti no").assertExists()
        rule.onNodeWithText("Qr token").assertDoesNotExist()
        rule.onNodeWithText("Vm id").assertDoesNotExist()
        rule.onNodeWithText("Close").tap()
        scan(token)
        rule.waitForText("SCAN-$token")
    }

    @Test
    fun unknownTokenAndInvalidTextSaySo() {
        rule.signIn()
        rule.openMenu("Scan QR")
        scan("unknown-token-123")
        rule.waitForText("No muddamal vehicle found for this QR code")
        rule.onNodeWithText("Close").tap()
        scan("not a token")
        rule.waitForText("This QR code is not valid")
    }
}

package com.example.vehical_register

import android.graphics.Bitmap
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performScrollTo
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class DetainTest {
    @get:Rule val rule = appRule()
    private val reg = "MV${System.nanoTime() % 1_000_000}"

    private fun addVehicle(regNo: String, photo: String? = null) {
        rule.click("Add Vehicle")
        rule.type("MVACT Reg No", regNo)
        rule.type("Vehicle Type", "Bike")
        rule.type("RTO Reg No", "GJ01$regNo")
        photo?.let { rule.click("Pick Photo"); rule.pickFile(it) }
        rule.click("Save")
        rule.waitForText("Vehicle saved successfully")
        rule.waitForText("$regNo · GJ01$regNo")
    }

    private fun stored(regNo: String) = StubServer.detained.single { it.mvact_reg_no == regNo }

    @Test
    fun addsListsAndEditsVehiclesKeepingThePhoto() {
        rule.signIn()
        rule.openMenu("Detained Vehicles")
        addVehicle(reg, photo = "photo-bytes")
        addVehicle("${reg}B")
        rule.onAllNodesWithText("Edit")[1].performScrollTo().tap()
        rule.type("Vehicle Color", "Red")
        rule.click("Save")
        rule.waitForText("Vehicle updated successfully")
        rule.waitForText("Bike · Red")
        assertEquals("photo-bytes", URL(stored(reg).vehicle_photo_url).readText())
        assertEquals(null, stored("${reg}B").vehicle_photo)
    }

    @Test
    fun releasesWithFourAttachments() {
        rule.signIn()
        rule.openMenu("Detained Vehicles")
        addVehicle(reg)
        rule.onAllNodesWithText("Release")[0].performScrollTo().tap()
        rule.type("Handover Name", "Suresh")
        listOf("RTO Receipt", "RC", "Aadhaar Front", "Aadhaar Back").forEach { rule.click("Pick $it"); rule.pickFile("file $it") }
        rule.click("Release Vehicle")
        rule.waitForText("Vehicle released successfully")
        val v = stored(reg)
        assertEquals("1", v.is_released)
        assertEquals("file RC", URL(v.rc_attach_url).readText())
        assertEquals("file Aadhaar Back", URL(v.aadhaar_back_url).readText())
    }

    @Test
    fun refusesSaveWithoutRegistrationNumber() {
        rule.signIn()
        rule.openMenu("Detained Vehicles")
        rule.click("Add Vehicle")
        rule.type("Vehicle Type", "Car")
        rule.click("Save")
        rule.waitForText("MVACT registration number is required")
    }

    @Test
    fun showsQrCodeOfTheRecordsUrl() {
        rule.signIn()
        rule.openMenu("Detained Vehicles")
        addVehicle(reg)
        rule.onAllNodesWithText("QR")[0].performScrollTo().tap()
        val url = stored(reg).qr_url!!
        rule.waitForText(url)
        rule.onNodeWithContentDescription("QR code").assertExists()
        assertEquals(url, decode(QrGenerator.generate(url)!!))
    }
}

fun decode(bmp: Bitmap): String {
    val pixels = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
    return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, pixels)))).text
}

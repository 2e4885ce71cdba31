package com.example.vehical_register

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class MuddamalTest {
    @get:Rule val rule = appRule()
    private val pavti = "P${System.nanoTime() % 1_000_000}"

    private fun addMuddamal(no: String, withFiles: Boolean = false) {
        rule.click("Add Muddamal")
        rule.type("Pavti No", no)
        rule.type("RTO Reg No", "GJ05$no")
        rule.type("Vehicle Color", "Blue")
        if (withFiles) {
            rule.click("Pick Vehicle Photo"); rule.pickFile("vehicle photo")
            rule.click("Pick Court Order"); rule.pickFile("court order")
        }
        rule.click("Save")
        rule.waitForText("Muddamal saved successfully")
        rule.waitForText("$no · GJ05$no")
    }

    private fun stored(no: String) = StubServer.muddamal.single { it.m_pavti_no == no }
    private fun button(text: String, index: Int = 0) = rule.onAllNodesWithText(text)[index].performScrollTo().tap()

    @Test
    fun addsListsAndEditsKeepingTheFiles() {
        rule.signIn()
        rule.openMenu("Muddamal Vehicles")
        addMuddamal(pavti, withFiles = true)
        addMuddamal("${pavti}B")
        button("Edit", 1)
        rule.type("Court Case No", "CC-9")
        rule.click("For auction")
        rule.click("Save")
        rule.waitForText("Muddamal updated successfully")
        rule.waitForText("Blue · Court case: CC-9")
        rule.waitForText("In custody · Auction")
        val m = stored(pavti)
        assertEquals("vehicle photo", StubServer.files[m.vehicle_photo_attach]?.decodeToString())
        assertEquals("court order", StubServer.files[m.court_order_attach]?.decodeToString())
    }

    @Test
    fun releasesWithTwoDifferentAttachments() {
        rule.signIn()
        rule.openMenu("Muddamal Vehicles")
        addMuddamal(pavti)
        button("Release")
        rule.type("Receiver Name", "Mahesh")
        rule.click("Add Attachment (0)"); rule.pickFile("first")
        rule.click("Add Attachment (1)"); rule.pickFile("second")
        rule.click("Release Muddamal")
        rule.waitForText("Muddamal released successfully")
        val m = stored(pavti)
        assertEquals("1", m.is_released)
        assertEquals(listOf("first", "second"), m.release_attachments!!.split(",").map { StubServer.files[it]!!.decodeToString() })
    }

    @Test
    fun deleteRemovesFromListAndDashboard() {
        rule.signIn()
        rule.openMenu("Muddamal Vehicles")
        addMuddamal(pavti)
        button("Delete")
        rule.onNodeWithText("Confirm Delete").tap()
        rule.waitForText("Muddamal record deleted")
        rule.waitUntil(10_000) { rule.onAllNodesWithText("$pavti · GJ05$pavti").fetchSemanticsNodes().isEmpty() }
        assertTrue(StubServer.muddamal.none { it.m_pavti_no == pavti })
        val count = StubServer.muddamal.count { it.police_station == "City Police Station" }
        rule.openMenu("Dashboard")
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Muddamal") and hasText("$count")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun refusesSaveWithoutPavtiNumber() {
        rule.signIn()
        rule.openMenu("Muddamal Vehicles")
        rule.click("Add Muddamal")
        rule.type("Vehicle Color", "Black")
        rule.click("Save")
        rule.waitForText("Muddamal pavti number is required")
    }
}

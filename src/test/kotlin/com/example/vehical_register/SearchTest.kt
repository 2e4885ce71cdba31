package com.example.vehical_register

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import com.example.vehical_register.models.MuddamalVehicle
import com.example.vehical_register.models.VehicleDetain
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule val rule = appRule()
    /**
     * Tags the seeded values, for example "Zq4821", so a search term is unlikely to match any
     * records other than the two added here.
     */
    private val key = "Zq${System.nanoTime() % 1_000_000}"

    private fun search(term: String) {
        rule.onNode(hasSetTextAction()).performTextReplacement(term)
        rule.onNodeWithText("Search").tap()
    }

    @Test
    fun findsBothKindsNarrowsByTypeAndOpensAttachments() {
        rule.signIn()
        val station = "City Police Station"
        StubServer.detained.add(VehicleDetain(200_000 + key.length, mvact_reg_no = "D-$key", rto_reg_no = "GJ-$key", police_station = station,
            vehicle_photo_url = "http://127.0.0.1/uploads/$key.jpg"))
        // Both records carry the signed-in officer's station because the server answers only with
        // records of the user's own police station.
        StubServer.muddamal.add(MuddamalVehicle(300_000, m_pavti_no = "M-$key", chassis_no = "CH-$key", police_station = station))
        rule.openMenu("Vehicle Search")
        search(key.lowercase())
        rule.waitForText("2 result(s) for", substring = true)
        rule.onNodeWithText("DETAIN").assertExists()
        rule.onNodeWithText("MUDDAMAL").assertExists()
        // The server lists detained matches before muddamal ones, so the first button should open
        // the detained record, which the wait for its number then confirms.
        rule.onAllNodesWithText("View Full Details")[0].tap()
        rule.waitForText("D-$key")
        rule.onNodeWithText("Open").tap()
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://127.0.0.1/uploads/$key.jpg", intent.dataString)
        rule.onAllNodesWithText("Close")[1].tap()
        rule.onAllNodesWithText("Close")[0].tap()
        // Only the muddamal record sets a chassis number, so limiting the search to that field
        // leaves a single hit.
        rule.onNodeWithText("Chassis").tap()
        search(key)
        rule.waitForText("1 result(s) for", substring = true)
        rule.onNodeWithText("MUDDAMAL").assertExists()
    }

    @Test
    fun blankTermAndNoMatchSaySo() {
        rule.signIn()
        rule.openMenu("Vehicle Search")
        rule.onNodeWithText("Search").tap()
        rule.waitForText("Please enter a search value")
        search("no-such-vehicle")
        rule.waitForText("No matching records found")
    }
}

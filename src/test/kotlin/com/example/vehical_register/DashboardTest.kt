package com.example.vehical_register

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import com.example.vehical_register.models.VehicleDetain
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    @get:Rule val rule = appRule()

    @Test
    fun statsFollowStoredRecordsAndMenuOpensEachScreen() {
        rule.signIn("rural", "rural123")
        val before = StubServer.detained.count { it.police_station == "Rural Police Station" }
        rule.onNode(hasText("Detained") and hasText("$before")).assertExists()
        StubServer.detained.add(VehicleDetain(100_000 + before, mvact_reg_no = "RURAL-$before", police_station = "Rural Police Station"))
        rule.openMenu("Muddamal Vehicles")
        rule.waitForText("Add Muddamal")
        rule.openMenu("Vehicle Search")
        rule.waitForText("Search Tips")
        rule.openMenu("Scan QR")
        rule.waitForText("Scan QR Code")
        rule.openMenu("Detained Vehicles")
        rule.waitForText("RURAL-$before", substring = true)
        rule.openMenu("Dashboard")
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Detained") and hasText("${before + 1}")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Detained").tap()
        rule.waitForText("RURAL-$before", substring = true)
    }

    @Test
    fun expiredSessionShowsErrorAndRetryLoadsAgain() {
        rule.signIn()
        val prefs = rule.activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        prefs.edit().putInt("user_id", 0).commit()
        rule.openMenu("Vehicle Search")
        rule.openMenu("Dashboard")
        rule.waitForText("Session expired. Please login again.")
        prefs.edit().putInt("user_id", 1).commit()
        rule.onNodeWithText("Retry").tap()
        rule.waitForText("Welcome, Ramesh Patel")
    }
}

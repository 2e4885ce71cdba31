package com.example.vehical_register

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule val rule = appRule()

    @Test
    fun signsInAndStaysSignedInAfterRestart() {
        rule.signIn()
        rule.waitForText("Welcome, Ramesh Patel")
        // A new start reads the stored session: the view models go, as when the process ends.
        rule.activity.viewModelStore.clear()
        rule.activityRule.scenario.recreate()
        rule.waitForText("Welcome, Ramesh Patel")
    }

    @Test
    fun refusesWrongPasswordAndEmptyField() {
        // Passing expect makes signIn wait for the error text rather than the welcome.
        rule.signIn(password = "wrong", expect = "Invalid username or password")
        rule.onNodeWithText("Login").assertExists()
        rule.onNodeWithText("Username").performTextClearance()
        rule.onNodeWithText("Login").tap()
        rule.waitForText("Please enter username and password")
    }
}

package com.example.vehical_register

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.rules.ActivityScenarioRule
import java.io.File
import kotlinx.coroutines.Dispatchers
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** Clicks through the node's click action, which doesn't depend on where the node lies on screen. */
fun SemanticsNodeInteraction.tap() = performSemanticsAction(SemanticsActions.OnClick)

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/**
 * Starts the app through MainActivity. Its effects resume on the main thread, as on a phone, rather
 * than on the thread that finished their work.
 */
@OptIn(ExperimentalTestApi::class)
fun appRule(): AppRule = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

fun AppRule.waitForText(text: String, substring: Boolean = false) = waitUntil(10_000) {
    onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
}

/** Signs in through the sign-in screen against the stand-in server and waits for the dashboard. */
fun AppRule.signIn(user: String = "officer", password: String = "officer123", expect: String? = "Welcome") {
    StubServer.start()
    onNodeWithText("Username").performTextInput(user)
    onNodeWithText("Password").performTextInput(password)
    onNodeWithText("Login").tap()
    expect?.let { waitForText(it, substring = true) }
}

fun AppRule.openMenu(title: String) {
    onNodeWithContentDescription("Menu").tap()
    waitForText(title)
    onNodeWithText(title).tap()
    waitForIdle()
}

fun AppRule.type(label: String, text: String) = onNodeWithText(label).performScrollTo().performTextInput(text)
fun AppRule.click(text: String) = onNodeWithText(text).performScrollTo().tap()

/** Answers the file picker that the app just started with a file holding the given text. */
fun AppRule.pickFile(content: String) {
    val file = File.createTempFile("pick", ".jpg").apply { writeText(content) }
    val shadow = shadowOf(activity)
    shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    waitForIdle()
}

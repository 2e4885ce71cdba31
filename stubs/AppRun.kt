/*
 * The run command's host: Robolectric stands in for an Android device. It starts the stand-in
 * server, launches MainActivity, signs in as the seeded officer and writes what the screen shows
 * to target/screen-login.png and target/screen-dashboard.png.
 * Run: mvn -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import com.example.vehical_register.appRule
import com.example.vehical_register.signIn
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @get:Rule val rule = appRule()

    private fun screenshot(name: String) {
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screen-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote ${file.absolutePath}")
    }

    @Test
    fun run() {
        StubServer.start()
        screenshot("login")
        rule.signIn()
        screenshot("dashboard")
    }
}

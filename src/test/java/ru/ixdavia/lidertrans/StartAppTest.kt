package ru.ixdavia.lidertrans

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import support.AppHost
import java.io.File

/**
 * The program's start (README, scripts/start.sh): the backend stand-in on localhost, then Android (Robolectric) starts
 * App and the launcher activity; the first screen is saved to target/start-screen.png and its texts are printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    @Test
    fun startsOnTheSignInFormWithoutASession() {
        AppHost.backend()
        val activity = AppHost.launch().get()
        AppHost.waitUntil { activity.findViewById<View>(R.id.loginButton)?.isShown == true }

        AppHost.screenshot(activity, File("target/start-screen.png"))
        val texts = AppHost.texts(activity.window.decorView)
        println("Screen texts:\n" + texts.joinToString("\n"))

        assertEquals("ru.ixdavia.lidertrans.presentation.root.MainActivity", activity.javaClass.name)
        assertTrue(activity.findViewById<View>(R.id.loginButton).isShown)
        assertTrue(activity.findViewById<View>(R.id.passwordInput).isShown)
    }
}

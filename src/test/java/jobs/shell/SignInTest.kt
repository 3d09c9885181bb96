/*
 * Covers the ways into the trips: a start with a stored session, sign-in without a second factor,
 * rejected sign-ins, and the two-factor code screen with its resend countdown. Each test resets
 * the backend with AppHost.backend() before the start, then reads back its recorded requests and
 * sign-ins to prove what the app sent. Stored values are read from the app's settings preferences
 * through PrefsHelper.
 */
package jobs.shell

import android.app.NotificationManager
import android.os.Looper
import android.view.View
import app.auth.AuthFragment
import app.ids.ViewIds
import app.storage.PrefsHelper
import auth.login.TwoFactorAuthFragment
import bid.BidFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.AppHost
import java.time.Duration

/** Start with a stored session, sign-in and the second factor (the sign-in and two-factor screens). */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @After
    fun close() = Screens.close()

    private fun pref(key: String) = PrefsHelper.getString(RuntimeEnvironment.getApplication(), "lidertrans_settings", key)

    @Test
    fun startWithAStoredSessionShowsTheTrips() {
        AppHost.backend()
        // signIn runs before start, so the app opens straight on the trips without the form being
        // filled.
        AppHost.signIn("ivanov")
        val activity = Screens.start()
        assertTrue(AppHost.waitUntil { Screens.screen<BidFragment>(activity) != null })
        assertTrue(activity.findViewById<View>(ViewIds.menuButton).isShown)
        assertTrue(activity.supportActionBar!!.isShowing)
        // App made the tracking service's notification channel.
        assertTrue(activity.getSystemService(NotificationManager::class.java).getNotificationChannel("ru.ixdavia.lidertrans.services.LocationService") != null)
    }

    @Test
    fun signInWithoutSecondFactorOpensTheTrips() {
        val backend = AppHost.backend()
        // No signIn call comes before this start, so it shows the sign-in form.
        val activity = Screens.start()
        val form = Screens.screen<AuthFragment>(activity)!!.requireView()
        Screens.type(form, ViewIds.loginInput, "ivanov")
        Screens.type(form, ViewIds.passwordInput, "ivanov123")
        Screens.tap(form, ViewIds.loginButton)

        assertTrue(AppHost.waitUntil { Screens.screen<BidFragment>(activity) != null })
        assertTrue(activity.findViewById<View>(ViewIds.menuButton).isShown)
        // The stored user id is checked against a fixed value tied to this login.
        assertEquals(101, PrefsHelper.getInt(activity, "lidertrans_settings", "user_id"))
        // Exactly this one login counts as signed in on the backend.
        assertEquals(listOf("ivanov"), backend.state().signedIn())
    }

    @Test
    fun signInRejectsAnEmptyFieldAndShowsTheServersMessage() {
        val backend = AppHost.backend()
        val activity = Screens.start()
        val form = Screens.screen<AuthFragment>(activity)!!.requireView()
        Screens.type(form, ViewIds.loginInput, "ivanov")
        // The password is left empty. The next assertion proves that no LoginJson request went
        // out, so the rejection happened in the app.
        Screens.tap(form, ViewIds.loginButton)
        Screens.awaitText(activity, "Заполните все поля")
        assertTrue(backend.state().requests.none { "LoginJson" in it })

        // A wrong password does reach the server. The message shown comes from its answer, the
        // form stays and no cookie is stored.
        Screens.type(form, ViewIds.passwordInput, "wrong")
        Screens.tap(form, ViewIds.loginButton)
        Screens.awaitText(activity, "Неверный логин или пароль")
        assertNotNull(Screens.screen<AuthFragment>(activity))
        assertEquals(null, pref("set-cookie"))
    }

    @Test
    fun secondFactorCodeOpensTheTripsAndStoresTheSession() {
        val backend = AppHost.backend()
        val activity = Screens.start()
        val form = Screens.screen<AuthFragment>(activity)!!.requireView()
        // The driver types for some seconds: the first status check (5 s after start) finds no session.
        Screens.pause(6)
        Screens.type(form, ViewIds.loginInput, "petrov")
        Screens.type(form, ViewIds.passwordInput, "petrov123")
        Screens.tap(form, ViewIds.loginButton)
        assertTrue(AppHost.waitUntil { Screens.screen<TwoFactorAuthFragment>(activity)?.view != null })
        // Reaching the code screen does not sign in yet: the backend lists no signed-in login
        // until a code is accepted.
        assertTrue(backend.state().signedIn().isEmpty())

        val code = Screens.screen<TwoFactorAuthFragment>(activity)!!.requireView()
        // A system dialog over the code screen for a moment: its buttons answer afterwards.
        Screens.pauseAndResume()
        // A wrong code comes first. The error shows and the code screen stays, so the right code
        // is typed into the same view.
        Screens.type(code, ViewIds.codeEditText, "1111")
        Screens.tap(code, ViewIds.submitButton)
        Screens.awaitText(activity, "Неверный код подтверждения")

        Screens.type(code, ViewIds.codeEditText, "4321")
        Screens.tap(code, ViewIds.submitButton)
        assertTrue(AppHost.waitUntil { Screens.screen<BidFragment>(activity) != null })
        assertEquals(listOf("petrov"), backend.state().signedIn())
        // After the right code, the session cookie, the user id and the user name are all stored.
        assertTrue(pref("set-cookie")!!.startsWith("standin_session="))
        assertEquals(102, PrefsHelper.getInt(activity, "lidertrans_settings", "user_id"))
        assertEquals("Петров Пётр Петрович", pref("userName"))
    }

    @Test
    fun resendIsBlockedForAMinuteWithACountdown() {
        val backend = AppHost.backend()
        val activity = Screens.start()
        val form = Screens.screen<AuthFragment>(activity)!!.requireView()
        // The driver types for some seconds: the first status check (5 s after start) finds no session.
        Screens.pause(6)
        assertTrue(backend.state().requests.isEmpty())
        Screens.type(form, ViewIds.loginInput, "petrov")
        Screens.type(form, ViewIds.passwordInput, "petrov123")
        Screens.tap(form, ViewIds.loginButton)
        assertTrue(AppHost.waitUntil { Screens.screen<TwoFactorAuthFragment>(activity)?.view != null })
        // The resend label serves as both the countdown and the button.
        val resend = Screens.screen<TwoFactorAuthFragment>(activity)!!.requireView().findViewById<android.widget.TextView>(ViewIds.resendCodeTextView)

        // idleFor advances the main looper's clock by 10 s and runs what falls due, so the
        // countdown moves without real waiting. Both 50 and 49 are accepted, allowing one tick of
        // slack.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(resend.text.toString(), resend.text.endsWith("через 50 с") || resend.text.endsWith("через 49 с"))
        assertFalse(resend.isClickable)

        // Another 51 s brings the total to 61 s, past the minute, so the label turns back to the
        // resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51))
        assertEquals("Отправить код повторно", resend.text.toString())
        resend.performClick()
        // The backend counts resends per login, and one tap must make the count 1.
        assertTrue(AppHost.waitUntil { backend.state().value("petrov", "TwoFactorResends") == "1" })
        // After a resend, the label starts a new countdown text.
        assertTrue(resend.text.startsWith("Отправить код повторно можно"))
    }
}

package jobs.bid

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import repository.AuthRepository
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.domain.params.LoginParams
import java.time.Duration

/** Signs a seed driver in (AppHost.signIn), then, for a driver with a second factor, through the app's two-factor call. */
fun signInDriver(login: String, code: String? = null) {
    support.AppHost.signIn(login)
    if (code != null) {
        val second = runBlocking { AuthRepository().onTwoFactor(LoginParams(login, code)) }
        check(second.isRight) { "second factor of $login failed: $second" }
    }
}

/** Like AppHost.waitUntil, but the main looper's clock runs on too, so delayed posts (Handler.postDelayed) come. */
fun waitFor(seconds: Int = 20, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}

/** Lets a test's background work (requests, their answers on the main looper) end before the next test resets the stand-in. */
fun settle(backend: backend.BackendStandIn) {
    var seen = -1
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(300)
        val now = backend.state().requests.size
        if (now == seen) return
        seen = now
    }
}

/** The dialog on top, while it shows. */
fun shownDialog(): Dialog? = support.AppHost.topDialog()

fun Dialog.texts(): List<String> = support.AppHost.texts(window!!.decorView)

/** Confirms the app's confirm dialog on top ("Заявка" …), as the driver does. */
fun confirm() = shownDialog()!!.findViewById<View>(R.id.confirm_ok).performClick()

/** The swipe-down gesture ends in the layout's refresh listener (its drag physics aside). */
fun swipe(activity: Activity) = support.AppHost.swipe(activity.findViewById(R.id.swipeRefresh))

fun Activity.label(): String = findViewById<TextView>(R.id.send).let { if (it.isShown) it.text.toString() else "" }

fun Activity.title(): String = findViewById<TextView>(R.id.toolbarTitle).text.toString()

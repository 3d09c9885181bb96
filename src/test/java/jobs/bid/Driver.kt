package jobs.bid

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.AuthRepository
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.domain.params.LoginParams
import java.time.Duration

/** Signs a seed driver in through the app's sign-in calls, with the second-factor [code] when the driver has one. */
fun signInDriver(login: String, code: String? = null) {
    val app = RuntimeEnvironment.getApplication()
    // Android grants the manifest's normal permissions at install, and its sticky connectivity broadcast reaches
    // the receiver App registered: the app is online.
    shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
    app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    shadowOf(Looper.getMainLooper()).idle()
    val auth = AuthRepository()
    val first = runBlocking { auth.onLogin(LoginParams(login, login + "123")) }
    check(first.isRight) { "sign-in of $login failed: $first" }
    if (code != null) {
        val second = runBlocking { auth.onTwoFactor(LoginParams(login, code)) }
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

/** The dialog on top, while it shows. */
fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

fun Dialog.texts(): List<String> = support.AppHost.texts(window!!.decorView)

/** Confirms the app's confirm dialog on top ("Заявка" …), as the driver does. */
fun confirm() = shownDialog()!!.findViewById<View>(R.id.confirm_ok).performClick()

/** The swipe-down gesture ends in the layout's refresh listener (its drag physics aside). */
fun swipe(activity: Activity) {
    val layout = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
    val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

fun Activity.label(): String = findViewById<TextView>(R.id.send).let { if (it.isShown) it.text.toString() else "" }

fun Activity.title(): String = findViewById<TextView>(R.id.toolbarTitle).text.toString()

package support

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.database.DriverDatabaseHolder
import app.menu.MenuFragment
import org.robolectric.RuntimeEnvironment
import backend.BackendStandIn
import org.robolectric.Robolectric
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import repository.AuthRepository
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.database.DriverDatabase
import ru.ixdavia.lidertrans.domain.params.LoginParams
import ru.ixdavia.lidertrans.services.FirebaseMessageService
import java.io.File

/** What the device and Android do for the app in the tests and the start command. */
object AppHost {

    /**
     * The backend stand-in on localhost, started once per JVM and reset to its seed data once the last test's
     * requests have come in (one coming after the reset would be refused, and a refused session signs the app out).
     */
    fun backend(): BackendStandIn = BackendStandIn.start().also { quiet(it, 10); it.reset() }

    /** Runs the main looper until the stand-in has had no new request for half a second (at most [seconds]). */
    private fun quiet(stand: BackendStandIn, seconds: Int) {
        var seen = -1
        waitUntil(seconds) { (stand.state().requests.size == seen).also { seen = stand.state().requests.size; Thread.sleep(500) } }
    }

    /** Signs a seed driver in through the app's own sign-in request (no second factor), as the sign-in form does. */
    fun signIn(login: String, password: String = login + "123") {
        device()
        val result = runBlocking { AuthRepository().onLogin(LoginParams(login, password)) }
        check(result.isRight) { "sign-in of $login failed: $result" }
    }

    /** What reached the app's crash handler since the last launch (on a device the app would have ended). */
    val uncaught: MutableList<Throwable> = java.util.Collections.synchronizedList(mutableListOf())

    /**
     * Starts the activity that the manifest names for the launcher intent, as the launcher would; [created] runs
     * between the activity's onCreate and onStart.
     */
    fun launch(created: () -> Unit = {}): ActivityController<Activity> {
        device()
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val info = context.packageManager.resolveActivity(intent, 0)!!.activityInfo
        intent.setClassName(context, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<Activity>
        return Robolectric.buildActivity(type, intent).create().also { created() }.start().postCreate(null).resume().visible().also {
            // MainActivity's crash handler ends the process so that Android restarts the app; the test JVM goes on,
            // and an uncaught exception is printed instead.
            uncaught.clear()
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                uncaught += e
                System.err.println("Uncaught in ${thread.name}: " + android.util.Log.getStackTraceString(e))
            }
            // The start's requests are answered (a start dialog shown) before the test goes on.
            BackendStandIn.running()?.let { stand -> quiet(stand, 5) }
        }
    }

    /**
     * What Android does for the installed app: the manifest's install-time permissions are granted, and the
     * app's CONNECTIVITY_ACTION receiver (registered in App.onCreate) gets the sticky connectivity broadcast.
     */
    private fun device() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_LOCATION)
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper and waits for background work until [done] holds (at most [seconds]). */
    fun waitUntil(seconds: Int = 15, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /**
     * The showing dialog on top. The status check's refuelling-plan message is left aside: the first check comes
     * 5 s after the start in real time, on top of whatever dialog a test is working with.
     */
    fun topDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull {
        it.isShowing && "По вашему маршруту определены оптимальные заправки, пожалуйста перейдите в раздел Навигация!" !in texts(it.window!!.decorView)
    }

    /** The newest showing dialog with a text that [matches]. */
    fun dialogWith(matches: (String) -> Boolean): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && texts(it.window!!.decorView).any(matches) }

    /** The texts of the dialog on top (empty when none shows). */
    fun dialogTexts(): List<String> = topDialog()?.let { texts(it.window!!.decorView) } ?: emptyList()

    /** Taps the toolbar's menu button; the menu's view, once it shows. */
    fun openMenu(activity: Activity): View {
        activity.findViewById<View>(R.id.menuButton).performClick()
        var menu: View? = null
        check(waitUntil { menu = (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<MenuFragment>().firstOrNull()?.view; menu != null }) { "menu did not open" }
        return menu!!
    }

    /** Hands a data push to the app's messaging service, as Play services would. */
    fun push(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(FirebaseMessageService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("driver@fcm").setData(mapOf(*data)).build())
    }

    /** Work on the app's database, off the main thread as the app does it. */
    fun <T> db(work: DriverDatabase.() -> T): T = runBlocking(Dispatchers.IO) { DriverDatabaseHolder.database.work() }

    /** A camera app is installed and the app may use the camera (the test answers its capture intent). */
    fun camera() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val camera = ComponentName("camera.app", "camera.app.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /** The swipe-down gesture ends in the layout's refresh listener (its drag physics aside: Robolectric draws no frames). */
    fun swipe(layout: SwipeRefreshLayout) {
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** The first view under [view] (itself included) that [match]es. */
    fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    /** The texts of the visible text views under [view], in screen order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() }, view.hint?.toString()?.takeIf { view.text.isNullOrEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Saves what [activity] shows as a PNG file. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

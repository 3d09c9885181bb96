package jobs.push

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import acceptance.AcceptanceActPresenter
import app.carupdate.CarUpdatePresenter
import app.database.DriverDatabaseHolder
import app.fuel.motohours.MotohoursPresenter
import app.home.MainPresenter
import app.state.BidCounter
import bid.CurrentBidPresenter
import backend.BackendStandIn
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import ru.ixdavia.lidertrans.data.database.DriverDatabase
import ru.ixdavia.lidertrans.services.FirebaseMessageService
import support.AppHost
import java.lang.reflect.Modifier
import java.util.concurrent.ScheduledExecutorService

/** What the push jobs' tests share: a clean start, pushes as Play services hands them in, screens and dialogs. */
object PushHost {

    /** The stand-in reset, and the process-wide state earlier tests in this JVM left: database rows, cached forms. */
    fun fresh() = AppHost.backend().also {
        db { clearAllTables() }
        BidCounter.setTracking(false)
        // a trip load whose answer an earlier test's main looper never delivered would block every later load
        CurrentBidPresenter::class.java.getDeclaredField("loading").also { it.isAccessible = true }.setBoolean(CurrentBidPresenter.instance, false)
        listOf(AcceptanceActPresenter.instance, MotohoursPresenter.getInstance(), CarUpdatePresenter.getInstance()).forEach { p ->
            p.javaClass.declaredFields.filter { !Modifier.isFinal(it.modifiers) && !Modifier.isStatic(it.modifiers) && !it.type.isPrimitive }
                .forEach { it.isAccessible = true; it.set(p, null) }
        }
    }

    private var launched: ActivityController<Activity>? = null

    /**
     * The launcher activity as AppHost.launch starts it, but the status check runs only when the test calls it: its
     * timer (first run 5 s after the activity is created) is stopped right after creation.
     */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        intent.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).create()
        launched = controller
        val timer = MainPresenter::class.java.getDeclaredField("scheduler").also { it.isAccessible = true }
        (timer.get(MainPresenter.instance) as ScheduledExecutorService).shutdownNow()
        return controller.start().postCreate(null).resume().visible().get()
    }

    /** Android ends the activity at the end of a test (its presenter detaches), so nothing of it runs on into the next. */
    fun end() {
        launched?.let { runCatching { it.pause().stop().destroy() } }
        launched = null
    }

    /** Waits for [done] as AppHost.waitUntil does; when it never holds, fails with what the screen and the stand-in show. */
    fun expect(done: () -> Boolean) {
        if (AppHost.waitUntil(done = done)) return
        val activity = launched?.get() as FragmentActivity?
        throw AssertionError("screens " + activity?.supportFragmentManager?.fragments?.map { it.javaClass.simpleName } +
            ", texts " + activity?.let { AppHost.texts(it.window.decorView) } + ", dialog " + dialogTexts() +
            ", last requests " + BackendStandIn.running()?.let { requests(it).takeLast(8) })
    }

    /** Every request the stand-in received so far ("METHOD /path?query"). */
    fun requests(backend: BackendStandIn): List<String> = backend.state().requests.let { synchronized(it) { it.toList() } }

    fun <T> db(work: DriverDatabase.() -> T): T = runBlocking(Dispatchers.IO) { DriverDatabaseHolder.database.work() }

    /** Hands a data push to the app's messaging service, as Play services would. */
    fun push(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(FirebaseMessageService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("driver@fcm").setData(mapOf(*data)).build())
    }

    inline fun <reified T : Fragment> screen(activity: Activity): T? =
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isAdded && it.view != null }

    fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    fun dialogTexts(): List<String> = dialog()?.let { AppHost.texts(it.window!!.decorView) } ?: emptyList()

    fun tapInDialog(text: String) {
        find(dialog()!!.window!!.decorView) { it is TextView && it.text.toString() == text }!!.performClick()
        AppHost.waitUntil { true }
    }

    fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}

package jobs.push

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import acceptance.AcceptanceActPresenter
import app.carupdate.CarUpdatePresenter
import app.fuel.motohours.MotohoursPresenter
import app.home.MainPresenter
import app.state.AppState
import bid.CurrentBidPresenter
import backend.BackendStandIn
import org.robolectric.android.controller.ActivityController
import ru.ixdavia.lidertrans.data.database.DriverDatabase
import support.AppHost
import java.lang.reflect.Modifier
import java.util.concurrent.ScheduledExecutorService

/** What the push tests share: a clean start, pushes as Play services hands them in, screens and dialogs. */
object PushHost {

    /** The stand-in reset, and the process-wide state earlier tests in this JVM left: database rows, cached forms. */
    fun fresh() = AppHost.backend().also {
        db { clearAllTables() }
        AppState.setTracking(false)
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
    fun launch(): Activity = AppHost.launch {
        val timer = MainPresenter::class.java.getDeclaredField("scheduler").also { it.isAccessible = true }
        (timer.get(MainPresenter.instance) as ScheduledExecutorService).shutdownNow()
    }.also { launched = it }.get()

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
            ", texts " + activity?.let { AppHost.texts(it.window.decorView) } + ", dialog " + AppHost.dialogTexts() +
            ", last requests " + BackendStandIn.running()?.let { requests(it).takeLast(8) })
    }

    /** Every request the stand-in received so far ("METHOD /path?query"). */
    fun requests(backend: BackendStandIn): List<String> = backend.state().requests.toList()

    fun <T> db(work: DriverDatabase.() -> T): T = AppHost.db(work)

    /** Hands a data push to the app's messaging service, as Play services would. */
    fun push(vararg data: Pair<String, String>) = AppHost.push(*data)

    inline fun <reified T : Fragment> screen(activity: Activity): T? =
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isAdded && it.view != null }

    fun tapInDialog(text: String) {
        AppHost.find(AppHost.topDialog()!!.window!!.decorView) { it is TextView && it.text.toString() == text }!!.performClick()
        AppHost.waitUntil { true }
    }
}

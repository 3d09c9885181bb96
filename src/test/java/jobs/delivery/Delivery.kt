package jobs.delivery

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.cargo.AssociatedCargosFragment
import app.ids.ViewIds
import app.ui.recycler.DelegateListAdapter
import ru.ixdavia.lidertrans.data.models.DtoOrder
import backend.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.robolectric.android.controller.ActivityController
import repository.AuthRepository
import support.AppHost

/** Ivanov signed in, delivery switched on by its push and the app's delivery sign-in, on the orders list. */
class Delivery {
    val backend: BackendStandIn = AppHost.backend()
    val activity: AppCompatActivity
    val controller: ActivityController<Activity>
    /** The list of the orders screen's current view. */
    val list: RecyclerView get() = screen().requireView().findViewById(ViewIds.recyclerView)

    init {
        AppHost.signIn("ivanov")
        AppHost.push("pushType" to "-13")
        check(runBlocking { AuthRepository.instance.onLoginDelivery() }.isRight)
        controller = AppHost.launch()
        activity = controller.get() as AppCompatActivity
        val item = AppHost.openMenu(activity).findViewById<View>(ViewIds.menu_delivery)
        check(AppHost.waitUntil { item.isShown }) { "no delivery item in the menu" }
        item.performClick()
        check(AppHost.waitUntil { count() > 0 }) { "no orders shown" }
    }

    fun screen(): AssociatedCargosFragment =
        activity.supportFragmentManager.fragments.filterIsInstance<AssociatedCargosFragment>().first()

    fun count(): Int = activity.findViewById<RecyclerView?>(ViewIds.recyclerView)?.adapter?.itemCount ?: 0

    /** The order [id] as the list holds it. */
    fun order(id: Int): DtoOrder = (list.adapter as DelegateListAdapter).items.filterIsInstance<DtoOrder>().first { it.id == id }

    /** The row of order [id], scrolled into view. */
    fun row(id: Int): View {
        for (i in 0 until count()) {
            list.scrollToPosition(i)
            AppHost.waitUntil(2) { list.findViewHolderForAdapterPosition(i) != null }
            val v = list.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            if ("Заявка №$id" in AppHost.texts(v)) return v
        }
        throw AssertionError("no row for order $id")
    }

    /** Clicks [button] of order [id]'s row and waits for the list to be reloaded from page 1; returns the orders requests. */
    fun tap(id: Int, button: Int, confirm: (() -> Unit)? = null): List<String> {
        val asked = backend.state().requests.size
        row(id).findViewById<View>(button).performClick()
        confirm?.invoke()
        val progress = activity.findViewById<View>(ViewIds.mainProgressView)
        check(AppHost.waitUntil { backend.state().requests.drop(asked).any { "orders?page=1" in it } && !progress.isShown }) { "no reload" }
        return backend.state().requests.drop(asked).filter { "/lt-mobile/" in it }
    }

    fun status(id: Int): Long = backend.state().find("ivanov", "Orders", id.toLong())!!.get("status").asLong
}

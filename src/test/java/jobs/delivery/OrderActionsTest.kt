/*
 * Exercises the delivery order buttons through the Delivery fixture, which signs in, switches
 * delivery on and opens the orders list. Each tap returns the delivery API requests it caused. The
 * test checks those requests together with the order status kept by the backend and the row's
 * texts after the list reloads from page 1.
 */
package jobs.delivery

import android.view.View
import app.database.DriverDatabaseHolder
import app.ids.ViewIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.AppHost

/** The driver accepts, completes and refuses orders, and reports a recipient who did not come. */
@RunWith(RobolectricTestRunner::class)
class OrderActionsTest {

    @Test
    fun acceptingLinksTheOrderToTheTripAndCompletingFinishesIt() {
        val d = Delivery()
        val dao = DriverDatabaseHolder.database.currentBidDao()
        // Accepting links the order to the current trip, so the test first waits until the trip is
        // in the local database; the DAO call runs on Dispatchers.IO.
        assertTrue(AppHost.waitUntil { runBlocking(Dispatchers.IO) { dao.getCurrentBid() } != null })

        assertEquals(listOf("POST /api/lt-mobile/v1/orders/7102/running", "GET /api/lt-mobile/v1/orders?page=1"),
            d.tap(7102, ViewIds.primaryButton))
        // The expected statuses: 1 after accepting, 2 after completing, 3 after a refusal or a
        // missing recipient.
        assertEquals(1, d.status(7102))
        // bid_id 5001 is the current trip's id, the link that accepting creates.
        assertEquals(5001, d.backend.state().find("ivanov", "Orders", 7102)!!.get("bid_id").asInt)
        assertEquals(listOf("Заявка №7102", "Выполняется"), AppHost.texts(d.row(7102)).take(2))
        assertEquals(listOf("Завершить", "Отказаться", "Получатель не прибыл"), AppHost.texts(d.row(7102)).takeLast(3))

        d.tap(7101, ViewIds.primaryButton)
        assertEquals(2, d.status(7101))
        assertEquals(listOf("Заявка №7101", "Выполнена"), AppHost.texts(d.row(7101)).take(2))
        assertEquals("Подробнее", AppHost.texts(d.row(7101)).last())
    }

    @Test
    fun refusingAndRecipientNotArrivedCancelOnlyRunningOrders() {
        val d = Delivery()
        assertEquals("POST /api/lt-mobile/v1/orders/7101/reject", d.tap(7101, ViewIds.secondaryButton).first())
        assertEquals(3, d.status(7101))
        assertEquals(listOf("Заявка №7101", "Отменена"), AppHost.texts(d.row(7101)).take(2))

        // an order that is not running cannot be refused: the screen says so and sends nothing
        val asked = d.backend.state().requests.count { "/lt-mobile/" in it }
        // Order 7102 is not running yet, so the presenter answers with a dialog. The unchanged
        // request count shows that nothing was sent.
        d.screen().getPresenter().onItemSelected(d.order(7102))
        assertEquals(listOf("Нельзя отказатся от заявки", "Ок"), AppHost.dialogTexts())
        assertEquals(asked, d.backend.state().requests.count { "/lt-mobile/" in it })
        AppHost.topDialog()!!.dismiss()

        d.tap(7102, ViewIds.primaryButton)
        // The block runs between the click and the reload wait, checking the confirm dialog and
        // confirming it.
        val sent = d.tap(7102, ViewIds.cancelButton) {
            assertEquals(listOf("Получатель не прибыл", "Ваша заявка будет отправлена в техническую поддержку", "Отмена", "Ок"),
                AppHost.dialogTexts())
            AppHost.topDialog()!!.findViewById<View>(ViewIds.confirm_ok).performClick()
        }
        assertEquals("POST /api/lt-mobile/v1/orders/7102/not_accepted", sent.first())
        assertEquals(3, d.status(7102))
        // The backend records recipient_not_arrived_at on the order.
        assertTrue(d.backend.state().find("ivanov", "Orders", 7102)!!.has("recipient_not_arrived_at"))
        assertEquals(listOf("Заявка №7102", "Отменена"), AppHost.texts(d.row(7102)).take(2))
    }
}

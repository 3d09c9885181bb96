/*
 * Walks an acceptance act from push to approval: two type 70 pushes queue acts 8801 and 8802, and
 * the first opens as Акт №1201. On the way, the test visits the trip's key-value list and the
 * fixation list, including a rebuild of its view. It also visits the vehicle scheme WebView,
 * calling its JavaScript bridge as the page would. After approval the form moves to the second
 * act. PushHost.fresh resets the shared state first and PushHost.end destroys the activity
 * afterwards, so tests in one JVM do not leak into each other.
 */
package jobs.push

import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import acceptance.ApproveActFragment
import app.mechanic.ui.CanvasDialogFragment
import app.mechanic.ui.FixationListFragment
import app.mechanic.ui.KeyValueListFragment
import app.storage.PrefsHelper
import jobs.push.PushHost.db
import jobs.push.PushHost.push
import jobs.push.PushHost.screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.ixdavia.lidertrans.R
import support.AppHost

/** The acceptance act a push opens: header, sections, fixations, the vehicle scheme, approval. */
@RunWith(RobolectricTestRunner::class)
class ActTest {

    @After
    fun end() = PushHost.end()

    @Test
    fun theActOpensItsSectionsAndSchemeAndIsApprovedWithAComment() {
        val backend = PushHost.fresh()
        AppHost.signIn("kuznetsov")
        val activity = PushHost.launch()
        val title = activity.findViewById<TextView>(R.id.toolbarTitle)
        push("pushType" to "70", "boundEntityId" to "8801", "title" to "Акт приема передачи", "body" to "Подтвердите акт")
        push("pushType" to "70", "boundEntityId" to "8802")
        // Both acts arrive, yet the form shows the first one, numbered 1201.
        PushHost.expect { title.text == "Акт №1201" }
        val form = screen<ApproveActFragment>(activity)!!.requireView()
        assertEquals("Смирнов Д.О.", form.findViewById<TextView>(R.id.documentName).text)
        assertEquals("Кузнецов А.В.", form.findViewById<TextView>(R.id.documentTitle).text)
        // The container text ends with a time part after a slash.
        assertTrue(form.findViewById<TextView>(R.id.containerText).text.endsWith(" / 07:00"))

        form.findViewById<View>(R.id.tripTitle).performClick()
        PushHost.expect { screen<KeyValueListFragment>(activity) != null }
        val rows = AppHost.texts(screen<KeyValueListFragment>(activity)!!.requireView())
        assertTrue(rows.toString(), rows.containsAll(listOf("Тип ТС", "Рефрижератор", "Гос. номер а/м", "Е789КХ77")))
        // Back returns to the act form, which is awaited before its next section is opened.
        activity.onBackPressed()

        PushHost.expect { screen<ApproveActFragment>(activity) != null }
        screen<ApproveActFragment>(activity)!!.requireView().findViewById<View>(R.id.fixationsTitle).performClick()
        PushHost.expect { screen<FixationListFragment>(activity)?.requireView()?.let { "Скол на лобовом стекле справа" in AppHost.texts(it) } == true }
        // its view made again, as when the list comes back from the back stack, lists each fixation once
        val fixations = screen<FixationListFragment>(activity)!!
        fun rows() = fixations.requireView().findViewById<RecyclerView>(R.id.fixationList).adapter!!.itemCount
        val listed = rows()
        // Detach and attach with commitNow rebuild the view synchronously; the item count must
        // stay the same, so fixations are not listed twice.
        fixations.parentFragmentManager.run { beginTransaction().detach(fixations).commitNow(); beginTransaction().attach(fixations).commitNow() }
        assertEquals(listed, rows())
        screen<FixationListFragment>(activity)!!.requireView().findViewById<View>(R.id.openCanvasButton).performClick()
        PushHost.expect { screen<CanvasDialogFragment>(activity) != null }
        val web = screen<CanvasDialogFragment>(activity)!!.requireView().findViewById<WebView>(R.id.canvas_web)
        val page = "https://localhost:18443/mechanic/index"
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        // The session is the part of the stored set-cookie value before the first semicolon, and
        // the WebView's cookie store must carry it for the page.
        val session = PrefsHelper.getString(activity, "lidertrans_settings", "set-cookie")!!.substringBefore(";")
        assertTrue(CookieManager.getInstance().getCookie(page).contains(session))

        // What the page's script calls on window.Android once it is ready, and when a fixation is tapped
        val bridge = shadowOf(web).getJavascriptInterface("Android")
        // The page calls componentDidMount once it is ready; the app answers by evaluating
        // MechanicWebViewSetData with the act's fixations as JSON.
        bridge.javaClass.getMethod("componentDidMount").invoke(bridge)
        PushHost.expect { shadowOf(web).lastEvaluatedJavascript?.startsWith("window.MechanicWebViewSetData(") == true }
        assertTrue("\"Comment\": \"Вмятина на правой двери\"" in shadowOf(web).lastEvaluatedJavascript)
        assertTrue("\"Key\": \"front-left\"" in shadowOf(web).lastEvaluatedJavascript)
        // on the WebView's own thread, as the page calls it
        Thread { bridge.javaClass.getMethod("clickFixation", String::class.java).invoke(bridge, "{\"XCoordinate\":0.7,\"YCoordinate\":0.55,\"Comment\":\"Вмятина на правой двери\",\"BindedImage\":0}") }.apply { start(); join() }
        // The tap opens a dialog whose texts, in order, are the ones listed here.
        PushHost.expect { AppHost.dialogTexts() == listOf("2", "Вмятина", "Вмятина на правой двери") }
        AppHost.topDialog()!!.dismiss()
        screen<CanvasDialogFragment>(activity)!!.requireView().findViewById<View>(R.id.closeButton).performClick()
        // Closing the canvas and going back leaves the fixation list and returns to the act form.
        activity.onBackPressed()

        PushHost.expect { screen<ApproveActFragment>(activity) != null && title.text == "Акт №1201" }
        val again = screen<ApproveActFragment>(activity)!!.requireView()
        again.findViewById<EditText>(R.id.note).setText("Принял, замечания согласованы")
        // Approval sends the note with the act, and the form then shows the queued second act.
        again.findViewById<View>(R.id.button).performClick()
        PushHost.expect { title.text == "Акт №1202" }
        val act = backend.state().find("kuznetsov", "Acts", 8801)
        assertEquals(true, act.get("Approved").asBoolean)
        assertEquals("Принял, замечания согласованы", act.get("ApproveComment").asString)
        // Of the blocking events of type 110, only the second act's remains once the first is
        // approved.
        assertEquals(listOf("8802"), db { blockingEventsDao().all }.filter { it.type == 110 }.map { it.data })
        // The note field is emptied for the next act.
        assertEquals("", again.findViewById<EditText>(R.id.note).text.toString())
    }
}

/*
 * Walks the driver's feedback screens: the paged list reached from statistics, the thread of an
 * open feedback, and the new-feedback form shown as a dialog. Each test seeds or edits the
 * backend's JSON state, drives views by id, and waits with AppHost.waitUntil before checking the
 * screen, the backend's stored data and the local feedback table. openForm taps the list screen's
 * create menu item, so every test calls openList first. After each test Screens.finish destroys
 * the started activities and waits until requests stop arriving.
 */
package jobs.info

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.database.DriverDatabaseHolder
import app.feedback.FeedbackDialogFragment
import app.ids.ViewIds
import app.photo.PhotoDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.ixdavia.lidertrans.R
import support.AppHost
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    /**
     * Runs after every test, whether it passed or not, so one test's activities and late requests
     * don't carry into the next.
     */
    @After
    fun finish() = Screens.finish()

    /**
     * Reaches the feedback list from the side menu's statistics screen and its feedback menu item,
     * and returns it once the first page shows the seeded open feedback.
     */
    private fun openList(activity: Activity): RecyclerView {
        Screens.openFromMenu(activity, ViewIds.menu_statistics)
        Screens.view<View>(activity, ViewIds.statisticList)
        shadowOf(activity).clickMenuItem(R.id.sm_feedback)
        val list = Screens.view<RecyclerView>(activity, ViewIds.feedbackRecycler)
        assertTrue(AppHost.waitUntil { "Моточас (Открыта)" in AppHost.texts(list) })
        return list
    }

    private fun openForm(activity: Activity): View {
        shadowOf(activity).clickMenuItem(R.id.create_feedback)
        val manager = (activity as FragmentActivity).supportFragmentManager
        // The dialog is found by its class name used as tag; waiting for its view means it has
        // been created, so requireView below won't throw.
        assertTrue(AppHost.waitUntil { manager.findFragmentByTag(FeedbackDialogFragment::class.java.name)?.view != null })
        return manager.findFragmentByTag(FeedbackDialogFragment::class.java.name)!!.requireView()
    }

    /**
     * Reads the feedbacks kept in the local database, running the read on the IO dispatcher and
     * blocking the test until it returns.
     */
    private fun storedFeedbacks() = runBlocking(Dispatchers.IO) { DriverDatabaseHolder.database.feedbackDao().getAll() }

    /** Statistics' menu "feedback": open and closed pages, paging, refresh; an open one opens its thread, "create" the form. */
    @Test
    fun feedbackList() {
        val backend = AppHost.backend()
        val feedbacks = backend.state().list("ivanov", "Feedbacks")
        // Adds 20 copies of the second seeded feedback with ids 9001 to 9020; with the two seeded
        // ones that makes 22, so page one holds 20 and page two the last 2.
        for (i in 1..20) feedbacks.add(feedbacks[1].asJsonObject.deepCopy().apply { addProperty("Id", 9000 + i) })
        val activity = Screens.start()
        val list = openList(activity)
        assertEquals(20, list.adapter!!.itemCount)
        assertTrue(AppHost.texts(list).containsAll(listOf("Моточас (Открыта)", "Пробег (Закрыта)")))
        // Scrolling far past the end reaches the last row, which asks for the next page.
        list.scrollBy(0, 100000)
        assertTrue(AppHost.waitUntil { list.adapter!!.itemCount == 22 })

        // One more open copy, id 9600 with theme Другое, so the refresh below can be seen to fetch
        // fresh data.
        feedbacks.add(feedbacks[0].asJsonObject.deepCopy().apply { addProperty("Id", 9600); addProperty("ThemeName", "Другое") })
        AppHost.swipe(Screens.view(activity, ViewIds.swipeRefresh))
        // Three FeedbackList calls: page one, page two and the refresh; after the refresh the list
        // is back to a single page of 20.
        assertTrue(AppHost.waitUntil { backend.state().requests.count { it.endsWith("FeedbackList") } == 3 && list.adapter!!.itemCount == 20 })
        list.scrollToPosition(0)
        assertTrue(AppHost.waitUntil { "Другое (Открыта)" in AppHost.texts(list) })

        // a closed one does not open; an open one opens its thread
        assertFalse(Screens.row(list, "Пробег (Закрыта)")!!.performClick())
        Screens.row(list, "Моточас (Открыта)")!!.performClick()
        val thread = Screens.view<RecyclerView>(activity, R.id.feedbackMessages)
        assertTrue(AppHost.waitUntil { "Проверяем, ответим завтра" in AppHost.texts(thread) })
        activity.onBackPressed()
        assertTrue(AppHost.waitUntil { activity.findViewById<View>(ViewIds.feedbackRecycler) != null })

        val form = openForm(activity)
        // The form's theme spinner counts 5 entries once the themes have loaded.
        assertTrue(AppHost.waitUntil { form.findViewById<Spinner>(ViewIds.themeSpinner).adapter?.count == 5 })
    }

    /** The new-feedback form: comment required, a theme and a photo; sent as multipart, then the thanks. */
    @Test
    fun newFeedback() {
        val backend = AppHost.backend()
        AppHost.camera()
        val activity = Screens.start()
        openList(activity)
        val form = openForm(activity)
        val spinner = form.findViewById<Spinner>(ViewIds.themeSpinner)
        assertTrue(AppHost.waitUntil { spinner.adapter?.count == 5 })

        form.findViewById<View>(ViewIds.sendButton).performClick()
        // Sending with nothing filled in is refused with this message.
        assertTrue(AppHost.waitUntil { "Заполните все поля" in AppHost.texts(form.rootView) })

        // Index 1 is the theme Пробег, as the backend check below confirms; the wait lets the
        // selection settle.
        spinner.setSelection(1)
        AppHost.waitUntil(1) { false }
        form.findViewById<View>(ViewIds.addPhotoButton).performClick()
        // The add-photo button starts the camera for a result; Robolectric records that intent
        // instead of opening a camera.
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writes a 64 by 48 JPEG to the output Uri the app gave the camera, then hands back
        // RESULT_OK as the camera would.
        app().contentResolver.openOutputStream(output)!!.use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        val addPhoto = form.findViewById<TextView>(ViewIds.addPhotoButton)
        // After one photo the button is disabled and its label shows the count.
        assertFalse(addPhoto.isEnabled)
        assertEquals("Добавить фото (1)", addPhoto.text.toString())

        form.findViewById<EditText>(ViewIds.commentInput).setText("Пробег за ноябрь не совпадает")
        form.findViewById<View>(ViewIds.sendButton).performClick()
        assertTrue(AppHost.waitUntil { Screens.dialogShows("Спасибо за Ваш отзыв!") })
        // The new feedback is the one whose Id is neither of the seeded 9501 and 9502; single
        // fails if there are none or several.
        val sent = backend.state().list("ivanov", "Feedbacks").map { it.asJsonObject }.single { it["Id"].asLong !in listOf(9501L, 9502L) }
        assertEquals("Пробег", sent["ThemeName"].asString)
        val message = sent["Messages"].asJsonArray[0].asJsonObject
        assertEquals("Пробег за ноябрь не совпадает", message["Text"].asString)
        // The photo reached the backend's file store under the storage name its message refers to.
        assertNotNull(backend.state().files[message["FileInfo"].asJsonObject["FileStorageName"].asString])
        // Sent online, nothing is left in the local feedback table.
        assertTrue(storedFeedbacks().isEmpty())
    }

    /** Without a theme the form says "Выберите тему"; offline the feedback is kept and sent at the next status check. */
    @Test
    fun feedbackWithoutThemeOrNetwork() {
        val backend = AppHost.backend()
        val themes = backend.state().feedbackThemes()
        val saved = themes.deepCopy()
        // Every theme is marked deleted, while saved keeps the original flags for restoring later.
        themes.forEach { it.asJsonObject.addProperty("Deleted", true) }
        val activity = Screens.start()
        openList(activity)
        var form = openForm(activity)
        assertTrue(AppHost.waitUntil { "Тем нет" in AppHost.texts(form.rootView) })
        // that message's snackbar runs its time out first, so the next one isn't queued behind its animations
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        form.findViewById<EditText>(ViewIds.commentInput).setText("Нет тем")
        form.findViewById<View>(ViewIds.sendButton).performClick()
        // The message lists fragments, screen texts and dialog texts, and is shown only if the
        // wait times out.
        assertTrue("${(activity as FragmentActivity).supportFragmentManager.fragments} ${AppHost.texts(form.rootView)} ${AppHost.dialogTexts()}", AppHost.waitUntil { "Выберите тему" in AppHost.texts(form.rootView) })
        form.findViewById<View>(ViewIds.closeButton).performClick()

        // Restores each theme's Deleted flag from the copy, matched by index.
        themes.forEachIndexed { i, t -> t.asJsonObject.addProperty("Deleted", saved[i].asJsonObject["Deleted"].asBoolean) }
        form = openForm(activity)
        assertTrue(AppHost.waitUntil { form.findViewById<Spinner>(ViewIds.themeSpinner).adapter?.count == 5 })
        val connectivity = app().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        // Takes the network away and broadcasts the connectivity change so the app notices; the
        // wait gives it time to react.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        app().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        AppHost.waitUntil(1) { false }
        form.findViewById<EditText>(ViewIds.commentInput).setText("Моточасы не учтены")
        form.findViewById<View>(ViewIds.sendButton).performClick()
        assertTrue(AppHost.waitUntil { Screens.dialogShows("Спасибо за Ваш отзыв!") })
        // Offline the feedback is kept locally: one stored row, while the backend still holds only
        // its two seeded feedbacks.
        assertEquals("${app.storage.NetworkUtils.networkFlag} ${backend.state().list("ivanov", "Feedbacks").size()} ${backend.state().requests.takeLast(4)}", 1, storedFeedbacks().size)
        assertEquals(2, backend.state().list("ivanov", "Feedbacks").size())

        // With the network back and a new activity launched, the status check sends the kept
        // feedback, which may take up to the longer limit of 30.
        shadowOf(connectivity).setActiveNetworkInfo(network)
        app().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        Screens.launch()
        assertTrue(AppHost.waitUntil(30) { backend.state().list("ivanov", "Feedbacks").size() == 3 })
        // Once sent, the feedback is removed from the local table.
        assertTrue(AppHost.waitUntil { storedFeedbacks().isEmpty() })
    }

    /** A feedback's thread: bubbles by author, a reply, the photo viewer with the cookie, closing it. */
    @Test
    @Config(qualifiers = "h2000dp")
    fun feedbackThread() {
        val backend = AppHost.backend()
        var activity = Screens.start()
        val list = openList(activity)
        Screens.row(list, "Моточас (Открыта)")!!.performClick()
        val thread = Screens.view<RecyclerView>(activity, R.id.feedbackMessages)
        assertTrue(AppHost.waitUntil { "Проверяем, ответим завтра" in AppHost.texts(thread) })
        // Reads the gravity of a message's card: the driver's own messages sit at END, replies at
        // START.
        val gravity = { text: String -> (Screens.row(thread, text)!!.findViewById<View>(ViewIds.card).layoutParams as LinearLayout.LayoutParams).gravity }
        assertEquals(Gravity.END, gravity("Не учтены моточасы за прошлую неделю"))
        assertEquals(Gravity.START, gravity("Проверяем, ответим завтра"))

        activity.findViewById<EditText>(R.id.messageInput).setText("Жду ответа")
        activity.findViewById<View>(R.id.sendMessageButton).performClick()
        assertTrue(AppHost.waitUntil { "Жду ответа" in AppHost.texts(thread) })
        // The reply is stored on the backend as the third message, index 2, of feedback 9501.
        assertEquals("Жду ответа", backend.state().find("ivanov", "Feedbacks", 9501)["Messages"].asJsonArray[2].asJsonObject["Text"].asString)

        Screens.row(thread, "Не учтены моточасы за прошлую неделю")!!.findViewById<View>(ViewIds.attachmentImage).performClick()
        var manager = (activity as FragmentActivity).supportFragmentManager
        // Tapping the attachment opens PhotoDialogFragment, found by its class-name tag.
        assertTrue(AppHost.waitUntil { manager.findFragmentByTag(PhotoDialogFragment::class.java.name)?.view != null })
        val photo = (manager.findFragmentByTag(PhotoDialogFragment::class.java.name) as DialogFragment).requireView().findViewById<ImageView>(ViewIds.photoView)
        // The photo counts as shown once a BitmapDrawable is set, and its file must have been
        // requested by name from the download endpoint.
        assertTrue("${photo.drawable} ${backend.state().requests.takeLast(6)}", AppHost.waitUntil { photo.drawable is BitmapDrawable })
        assertTrue(backend.state().requests.any { it == "GET /api/file/download?filename=fb-9501-1.png" })
        // re-created (a rotation), the viewer shows its photo again
        activity = Screens.recreate()
        // The manager is read again from the new activity; the old reference belongs to the
        // destroyed one.
        manager = (activity as FragmentActivity).supportFragmentManager
        assertTrue(AppHost.waitUntil { manager.findFragmentByTag(PhotoDialogFragment::class.java.name)?.view?.findViewById<ImageView>(ViewIds.photoView)?.drawable is BitmapDrawable })
        (manager.findFragmentByTag(PhotoDialogFragment::class.java.name) as DialogFragment).dismiss()
        // the re-created app opens on its start screen: the thread is opened again
        Screens.row(openList(activity), "Моточас (Открыта)")!!.performClick()
        // Waits for the thread screen's close button before tapping it.
        Screens.view<View>(activity, R.id.closeFeedbackButton)

        activity.findViewById<View>(R.id.closeFeedbackButton).performClick()
        // Closing asks for confirmation; its OK button sends the close.
        Screens.dialog("Вы действительно хотите закрыть обращение?")!!.findViewById<View>(ViewIds.confirm_ok).performClick()
        // Closed means CloseDate is present on feedback 9501 and is not a JSON null.
        assertTrue(AppHost.waitUntil { backend.state().find("ivanov", "Feedbacks", 9501).has("CloseDate") &&
            !backend.state().find("ivanov", "Feedbacks", 9501)["CloseDate"].isJsonNull })
        assertTrue(AppHost.waitUntil { Screens.dialogShows("Обращение закрыто") })
        // After the closing notice the screen returns to the feedback list.
        assertTrue(AppHost.waitUntil { activity.findViewById<View>(ViewIds.feedbackRecycler) != null })
    }

    /**
     * The Robolectric application, used for its content resolver, system services and broadcasts.
     */
    private fun app() = RuntimeEnvironment.getApplication()
}

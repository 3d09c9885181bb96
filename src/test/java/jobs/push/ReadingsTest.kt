/*
 * Covers the two reading forms that pushes open: type 10 opens the odometer form, and type 280
 * with a bound id opens the fuel and engine-hours form. Each test resets the backend, signs in,
 * launches the activity and pushes. It then works the form through its views, checking enablement
 * and validation, and finally the records in the backend state or the rows in the database. NATIVE
 * graphics mode gives real bitmap encoding and decoding, which the photo preview needs.
 */
package jobs.push

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.carupdate.CarUpdateFragment
import app.fuel.motohours.MotohoursFragment
import app.home.MainPresenter
import bid.BidFragment
import jobs.push.PushHost.db
import jobs.push.PushHost.push
import jobs.push.PushHost.screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.ixdavia.lidertrans.R
import support.AppHost

/** The readings pushes ask for: the odometer photo and fuel with engine hours. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReadingsTest {

    /**
     * Tears the host down after every test.
     */
    @After
    fun end() = PushHost.end()

    @Test
    fun theOdometerRequestSendsThePhotoAndTheMileage() {
        val backend = PushHost.fresh()
        AppHost.signIn("kuznetsov")
        AppHost.camera()
        val activity = PushHost.launch()
        push("pushType" to "10", "title" to "Одометр", "body" to "Сфотографируйте одометр")
        PushHost.expect { screen<CarUpdateFragment>(activity) != null }
        // The toolbar title identifies the odometer request screen.
        assertEquals("Запрос показаний одометра", activity.findViewById<TextView>(R.id.toolbarTitle).text)
        val form = screen<CarUpdateFragment>(activity)!!.requireView()
        val submit = form.findViewById<View>(R.id.btnCarUpdateSubmit)
        form.findViewById<EditText>(R.id.etCarModel).setText("30198")
        // A mileage without a photo leaves submit disabled.
        assertFalse(submit.isEnabled)

        form.findViewById<View>(R.id.tvTakePhoto).performClick()
        // The photo tap must start a capture intent for a result; the shadow hands it over so its
        // output uri can be filled.
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The camera app writes its photo where the intent asks, and answers OK
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // A 64x48 JPEG written at quality 90 gives the form a real, non-empty file, which the
        // PhotoSize > 0 check relies on later.
        RuntimeEnvironment.getApplication().contentResolver.openOutputStream(output)!!.use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // RESULT_OK with no data intent, as from a camera that only writes to EXTRA_OUTPUT; the
        // form must then show the photo frame and enable submit.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        assertTrue(form.findViewById<View>(R.id.flPhoto).isShown)
        assertTrue(submit.isEnabled)
        // the preview keeps the photo while the mileage is typed on
        val preview = form.findViewById<ImageView>(R.id.ivPhoto)
        PushHost.expect { preview.drawable != null }
        // Appending "0" makes the mileage 30198 → 301980, the value the backend must receive.
        form.findViewById<EditText>(R.id.etCarModel).append("0")
        // A condition that never holds just lets the app run for the whole wait, giving any
        // re-render a chance to drop the preview.
        AppHost.waitUntil(2) { false }
        assertNotNull(preview.drawable)

        submit.performClick()
        PushHost.expect { screen<BidFragment>(activity) != null }
        val update = backend.state().list("kuznetsov", "CarUpdates").single().asJsonObject
        assertEquals(301980, update.get("Mileage").asLong)
        assertTrue(update.get("PhotoSize").asInt > 0)
        // After submitting, no blocking event of type 30 (what a type 10 push is stored as) may
        // remain.
        assertTrue(db { blockingEventsDao().all }.none { it.type == 30 })
    }

    /**
     * Incomplete input is refused, a complete reading is stored locally, and the status check
     * later sends it and empties the local store.
     */
    @Test
    fun theFuelReadingIsRefusedWhenIncompleteThenStoredAndSentByTheStatusCheck() {
        val backend = PushHost.fresh()
        AppHost.signIn("kuznetsov")
        val activity = PushHost.launch()
        push("pushType" to "280", "boundEntityId" to "8501")
        // The form is ready once the mileage field has been prefilled with "0.0".
        PushHost.expect { screen<MotohoursFragment>(activity)?.requireView()?.findViewById<EditText>(R.id.etMileage)?.text?.toString() == "0.0" }
        assertEquals("Запрос показаний топлива и моточасов", activity.findViewById<TextView>(R.id.toolbarTitle).text)
        val form = screen<MotohoursFragment>(activity)!!.requireView()
        // This form shows the ref value field, which is filled below.
        assertTrue(form.findViewById<View>(R.id.etRefValue).isShown)

        fun fill(id: Int, text: String) = form.findViewById<EditText>(id).setText(text)
        // Both an empty mileage and a lone "." must be refused with the fill-all-fields dialog,
        // which has to be dismissed before the next try.
        fill(R.id.etMileage, "")
        form.findViewById<View>(R.id.btnMotohoursSubmit).performClick()
        PushHost.expect { "Заполните все поля" in AppHost.dialogTexts() }
        PushHost.tapInDialog("Ок")
        fill(R.id.etMileage, ".")
        form.findViewById<View>(R.id.btnMotohoursSubmit).performClick()
        PushHost.expect { "Заполните все поля" in AppHost.dialogTexts() }
        PushHost.tapInDialog("Ок")

        // With all five fields filled the form closes, one ready row with leftTank 150.0 is stored
        // and the 300 event for 8501 is gone.
        fill(R.id.etMileage, "301500")
        fill(R.id.etEngineHours, "1250.5")
        fill(R.id.etLeftTank, "150")
        fill(R.id.etRightTank, "140")
        fill(R.id.etRefValue, "35")
        form.findViewById<View>(R.id.btnMotohoursSubmit).performClick()
        PushHost.expect { screen<BidFragment>(activity) != null }
        assertEquals(listOf(150.0), db { fuelMotohoursDao().allReady }.map { it.leftTank })
        // Mapping to "id:data" makes a failure show which events remained.
        assertEquals(emptyList<String>(), db { blockingEventsDao().all }.filter { it.type == 300 }.map { "${it.id}:${it.data}" })

        // The status check sends the stored reading: one FuelTestimonies record with Id 8501 from
        // the push, after which the ready rows are emptied.
        MainPresenter.instance.validateAppStatus()
        PushHost.expect { backend.state().list("kuznetsov", "FuelTestimonies").size() == 1 }
        val sent = backend.state().list("kuznetsov", "FuelTestimonies")[0].asJsonObject
        assertEquals(8501, sent.get("Id").asLong)
        assertEquals(1250.5, sent.get("EngineHours").asDouble, 0.0)
        assertEquals(35.0, sent.get("FuelLevelSensorData").asDouble, 0.0)
        PushHost.expect { db { fuelMotohoursDao().allReady }.isEmpty() }
    }

    /**
     * A push for another form while the fuel form is open must not replace it: the same fragment
     * stays, with its typed engine hours intact.
     */
    @Test
    fun anOpenFuelFormStaysWhenAnotherFormIsPushed() {
        PushHost.fresh()
        AppHost.signIn("kuznetsov")
        val activity = PushHost.launch()
        push("pushType" to "280", "boundEntityId" to "8501")
        PushHost.expect { screen<MotohoursFragment>(activity)?.requireView()?.findViewById<EditText>(R.id.etMileage)?.text?.toString() == "0.0" }
        val form = screen<MotohoursFragment>(activity)!!
        form.requireView().findViewById<EditText>(R.id.etEngineHours).setText("1250.5")

        push("pushType" to "10")
        push("pushType" to "280", "boundEntityId" to "8502")
        // Gives the two pushes time to act before asserting they changed nothing.
        AppHost.waitUntil(2) { false }
        assertNull(screen<CarUpdateFragment>(activity))
        assertSame(form, screen<MotohoursFragment>(activity))
        assertEquals("1250.5", form.requireView().findViewById<EditText>(R.id.etEngineHours).text.toString())
    }
}

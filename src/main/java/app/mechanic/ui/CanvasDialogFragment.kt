/*
 * Shows an acceptance act's fixations on a full-screen web page and opens a comment dialog when
 * one is tapped there. The page loads with a stored cookie and talks back through JsBridge,
 * registered as "Android". When the page calls componentDidMount, the fragment sends it every
 * fixation and tire fixation as one JSON object. Each click the page reports is matched back to an
 * entry in acceptanceAct.
 */
package app.mechanic.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import app.api.ApiClient
import app.ext.hide
import app.ext.show
import app.ids.ViewIds
import app.storage.PrefsHelper
import org.json.JSONObject
import ru.ixdavia.lidertrans.data.models.AcceptanceAct
import ru.ixdavia.lidertrans.data.models.Fixation
import ru.ixdavia.lidertrans.data.models.FixationArea
import ru.ixdavia.lidertrans.data.models.TireFixation
import com.google.gson.reflect.TypeToken
import kotlin.math.abs

class CanvasDialogFragment : DialogFragment() {

	/**
	 * Assigned by the creator, as FixationListFragment does; reading it before assignment throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var acceptanceAct: AcceptanceAct

	class FixationTypeToken : TypeToken<Fixation>()
	class FixationAreaTypeToken : TypeToken<FixationArea>()

	/**
	 * Page script calls these methods through window.Android on a WebView background thread, not
	 * the main thread, so the work they trigger posts view changes through runOnUiThread.
	 */
	inner class JsBridge {
		@JavascriptInterface
		fun clickFixation(json: String) {
			onFixationClicked(json)
		}

		@JavascriptInterface
		fun clickFixationArea(json: String) {
			onFixationAreaClicked(json)
		}

		@JavascriptInterface
		fun componentDidMount() {
			sendFixationsToWebView()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NORMAL, ru.ixdavia.lidertrans.R.style.FullScreenDialogStyle)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val window = dialog?.window
		// Stretches the dialog window over the whole screen; the call is skipped when dialog is
		// null.
		window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		return inflater.inflate(ru.ixdavia.lidertrans.R.layout.canvas, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	/**
	 * Built from the api_url string resource with an https scheme; the same URL scopes the cookie
	 * and is the page loaded.
	 */
	private val mechanicUrl: String
		get() = "https://" + getString(ru.ixdavia.lidertrans.R.string.api_url) + "/mechanic/index"

	@SuppressLint("SetJavaScriptEnabled")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		requireView().findViewById<AppCompatImageView>(ViewIds.closeButton).setOnClickListener { dismiss() }

		val canvasWeb = requireView().findViewById<WebView>(ViewIds.canvas_web)
		with(canvasWeb.settings) {
			javaScriptEnabled = true
			setSupportZoom(true)
			builtInZoomControls = true
			displayZoomControls = false
			useWideViewPort = true
		}
		canvasWeb.setInitialScale(1)
		canvasWeb.addJavascriptInterface(JsBridge(), "Android")

		val cookie = CookieManager.getInstance()

		// Sets the cookie stored under "set-cookie" in the "lidertrans_settings" preferences for
		// the page URL before loading it, so the page request carries it.
		cookie.setCookie(
				mechanicUrl,
				PrefsHelper.getString(
						requireContext(),
						"lidertrans_settings",
						"set-cookie"
				)
		)
		canvasWeb.loadUrl(mechanicUrl)

		canvasWeb.webViewClient = object : WebViewClient() {

			override fun onPageFinished(view: WebView?, url: String?) {
				super.onPageFinished(view, url)
				requireActivity().findViewById<View>(ViewIds.mainProgressView).hide()
			}

			override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
				super.onPageStarted(view, url, favicon)
				requireActivity().findViewById<View>(ViewIds.mainProgressView).show()
			}
		}
	}

	private fun onFixationClicked(json: String) {
		val type = FixationTypeToken().type
		val fixation = ApiClient.gson.fromJson<Fixation>(json, type)
		// A fixation matches when both coordinates lie within 0.001 of the clicked one. Each match
		// opens its own dialog, numbered from 1 by list position, so the third fixation shows as
		// 3.
		acceptanceAct.fixations.mapIndexed { i, fix ->
			if (abs(fixation.xCoordinate - fix.xCoordinate) <= 0.001) {
				if (abs(fixation.yCoordinate - fix.yCoordinate) <= 0.001) {
					showCommentDialog(
							i + 1,
							fix.title,
							fix.comment
					)
				}
			}
		}
	}

	private fun onFixationAreaClicked(json: String) {
		val type = FixationAreaTypeToken().type
		val fixationArea = ApiClient.gson.fromJson<FixationArea>(json, type)
		// Tire fixations are matched by area key and numbered after all plain fixations: with 4
		// fixations, the one at index 0 shows as 5, the order FixationListFragment lists them in.
		acceptanceAct.tireFixations.mapIndexed { i, tireFixation ->
			if (tireFixation.fixationArea.key == fixationArea.key) {
				showCommentDialog(
						i + acceptanceAct.fixations.size + 1,
						tireFixation.fixationArea.title,
						tireFixation.comment
				)
			}
		}
	}

	private fun sendFixationsToWebView() {
		// Returns when the fragment is not attached, since requireActivity and requireView below
		// would throw then.
		if (context == null) return

		// The arrays are joined by hand: two fixations give "[{...}, {...}]", and an empty list
		// gives "[]".
		var fixationsJson = "["
		acceptanceAct.fixations.mapIndexed { i, fix ->
			fixationsJson += fixationToJson(fix)
			if (i != acceptanceAct.fixations.size - 1) {
				fixationsJson += ", "
			}
		}
		fixationsJson += "]"

		var tireFixationsJson = "["
		acceptanceAct.tireFixations.mapIndexed { i, fix ->
			tireFixationsJson += tireFixationToJson(fix)
			if (i != acceptanceAct.tireFixations.size - 1) {
				tireFixationsJson += ","
			}
		}
		tireFixationsJson += "]"

		// The JSON goes into the script call as an object literal, so the page receives a parsed
		// object rather than a string.
		val json = "{\"fixations\": $fixationsJson," +
				" \"tireFixations\": $tireFixationsJson}"

		requireActivity().runOnUiThread {
			requireView().findViewById<WebView>(ViewIds.canvas_web).evaluateJavascript("window.MechanicWebViewSetData($json)", null)
		}
	}

	@SuppressLint("InflateParams")
	private fun showCommentDialog(number: Int, title: String?, comment: String?) = requireActivity().runOnUiThread {
		val layout = LayoutInflater.from(requireContext()).inflate(ru.ixdavia.lidertrans.R.layout.item_fixation, null)
		layout.findViewById<AppCompatTextView>(ViewIds.tvFixationNumber).text = number.toString()
		layout.findViewById<AppCompatTextView>(ViewIds.tvFixationTitle).text = title
		layout.findViewById<AppCompatTextView>(ViewIds.tvFixationComment).text = comment
		AlertDialog.Builder(requireContext())
				.setView(layout)
				.create()
				.show()
	}

	// Экранирует значение как строку JSON
	private fun quote(value: Any?): String = JSONObject.quote(value.toString())

	/**
	 * Every value passes through quote, so numbers arrive as JSON strings: an xCoordinate of 0.5
	 * becomes "0.5", and a null comment becomes the string "null".
	 */
	private fun fixationToJson(fix: Fixation): String {
		return "{\"XCoordinate\": ${quote(fix.xCoordinate)}," +
				"\"YCoordinate\": ${quote(fix.yCoordinate)}," +
				"\"Comment\": ${quote(fix.comment)}," +
				"\"BindedImage\": ${quote(fix.bindedImage)}" +
				"}"
	}

	/**
	 * FixationArea is sent as the quoted result of its toString, with its key in a separate field.
	 */
	private fun tireFixationToJson(fix: TireFixation): String {
		return "{\"WearPercentage\": ${quote(fix.wearPercentage)}," +
				"\"Brand\": ${quote(fix.brand)}," +
				"\"Key\": ${quote(fix.fixationArea.key)}," +
				"\"Comment\": ${quote(fix.comment)}," +
				"\"FixationAreaType\": ${quote(fix.fixationAreaType)}," +
				"\"FixationArea\": ${quote(fix.fixationArea)}" +
				"}"
	}
}

/*
 * Groups app-wide helpers for starting the location service, keeping one route text file in the
 * app's external downloads folder, reading the app version and building image requests that carry
 * the stored cookie. It also clears stored settings, checks permissions and location providers,
 * shows themed confirm dialogs, and parses map bounds, temperature ranges and phone numbers. The
 * route file is reached only through getBidRouteFile, which creates it on demand, so saveBidRoute,
 * getBidRouteContent and deleteBidRouteFile may be called in any order. Several helpers share one
 * preferences file: the cookie read by newRequestWithCookie and the timestamp read by
 * isBidRouteOutdated are both among the keys clearSettings removes. File and camera failures are
 * caught and sent to trackEvent instead of being thrown.
 */
package app.core

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import app.core.AnalyticsUtils.trackEvent
import app.ext.formatDate
import app.ext.show
import app.storage.LocationDialogs
import app.storage.PrefsHelper
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.button.MaterialButton
import com.google.maps.android.SphericalUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.OutputStreamWriter
import java.util.Date
import kotlin.math.sqrt
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.R
import app.ids.ViewIds
import ru.ixdavia.lidertrans.data.models.ConfirmModel
import ru.ixdavia.lidertrans.services.LocationService

/**
 * Has no fields of its own; helpers that take no Context parameter reach the system through
 * App.appContext.
 */
object AppHelper {

    /**
     * From Android O on, a service must be started with startForegroundService; older versions use
     * plain startService.
     */
    fun startLocationService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            App.appContext.startForegroundService(Intent(App.appContext, LocationService::class.java))
        } else {
            App.appContext.startService(Intent(App.appContext, LocationService::class.java))
        }
    }

    /**
     * The authority string must match a FileProvider declared for this app, or getUriForFile
     * throws IllegalArgumentException.
     */
    fun getFileUri(file: File): Uri {
        return FileProvider.getUriForFile(App.appContext, "ru.ixdavia.lidertrans.fileprovider", file)
    }

    /**
     * Creates the subfolder and an empty file when absent, so a first read returns empty text
     * instead of failing.
     */
    private fun getBidRouteFile(): File {
        val downloads =
            App.appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath + "/LiderTrans/"
        val dir = File(downloads)
        // mkdir makes only the last folder level; the app-specific downloads folder above it comes
        // from getExternalFilesDir.
        if (!dir.exists()) dir.mkdir()
        val bidRouteFile = File(downloads, "bid_route.txt")
        if (!bidRouteFile.exists()) bidRouteFile.createNewFile()
        return bidRouteFile
    }

    fun saveBidRoute(content: String): Boolean {
        return try {
            val file = getBidRouteFile()
            // Passing false for append truncates the file, so each save replaces the whole route
            // instead of adding to it.
            val outputStream = FileOutputStream(file, false)
            // use closes the writer and the stream under it, also when the write fails.
            OutputStreamWriter(outputStream).use { writer -> writer.write(content) }
            true
        } catch (e: Exception) {
            // The error becomes an analytics event and the caller only sees false.
            trackEvent("writeBidRouteContent", e.localizedMessage)
            false
        }
    }

    /**
     * Rebuilds the text line by line, adding '\n' after each line, so non-empty content always
     * ends in a newline; for example, a saved "a\nb" reads back as "a\nb\n".
     */
    fun getBidRouteContent(): String? {
        return try {
            val file = getBidRouteFile()
            val text = StringBuilder()
            val br = BufferedReader(FileReader(file))
            br.forEachLine {
                text.append(it)
                text.append('\n')
            }
            br.close()
            text.toString()
        } catch (e: Exception) {
            trackEvent("getBidRouteContent", e.localizedMessage)
            // null means the read failed, while "" means the file exists but is empty.
            null
        }
    }

    fun deleteBidRouteFile() {
        try {
            val file = getBidRouteFile()
            // The result of delete is ignored; because getBidRouteFile creates the file first, a
            // missing file is made and then removed.
            file.delete()
        } catch (e: Exception) {
            trackEvent("deleteBidRouteFile", e.localizedMessage)
        }
    }

    /**
     * Falls back to the Android release string, not an app version, when the own package cannot be
     * found.
     */
    fun getAppVersion(): String {
        var version: String
        try {
            val pInfo = App.appContext.packageManager.getPackageInfo(App.appContext.packageName, 0)
            version = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            version = Build.VERSION.RELEASE
        }
        return version
    }

    /**
     * With no stored cookie, the Cookie header is set to an empty value rather than left out.
     */
    fun newRequestWithCookie(url: String) =
        GlideUrl(
            url,
            LazyHeaders.Builder().addHeader(
                "Cookie",
                PrefsHelper.getString(App.appContext, "lidertrans_settings", "set-cookie") ?: ""
            ).build()
        )

    /**
     * Removes a fixed list of keys one by one; any other values in the same preferences file are
     * kept.
     */
    fun clearSettings() {
        val context = App.appContext
        PrefsHelper.remove(context, "lidertrans_settings", "last_update_map_objects")
        PrefsHelper.remove(context, "lidertrans_settings", "last_update_bid_route")
        PrefsHelper.remove(context, "lidertrans_settings", "map_camping_points")
        PrefsHelper.remove(context, "lidertrans_settings", "map_gas_stations")
        PrefsHelper.remove(context, "lidertrans_settings", "map_gas_stations_metan")
        PrefsHelper.remove(context, "lidertrans_settings", "map_reception_documents")
        PrefsHelper.remove(context, "lidertrans_settings", "map_forbidden_zone")
        PrefsHelper.remove(context, "lidertrans_settings", "map_parking_pointss")
        PrefsHelper.remove(context, "lidertrans_settings", "map_parking_pointss_mts")
        PrefsHelper.remove(context, "lidertrans_settings", "driver_on_route")
        PrefsHelper.remove(context, "lidertrans_settings", "set-cookie")
        PrefsHelper.remove(context, "lidertrans_settings", "fcm_token")
        PrefsHelper.remove(context, "lidertrans_settings", "user_id")
        PrefsHelper.remove(context, "lidertrans_settings", "userName")
        PrefsHelper.remove(context, "lidertrans_settings", "EnterLoadPointTimer")
        PrefsHelper.remove(context, "lidertrans_settings", "GeozoneMinRadius")
        PrefsHelper.remove(context, "lidertrans_settings", "delivery_auth_key")
        PrefsHelper.remove(context, "lidertrans_settings", "delivery_token")
        PrefsHelper.remove(context, "lidertrans_settings", "delivery_on")
        PrefsHelper.remove(context, "lidertrans_settings", "need_temperature_regime_id")
        PrefsHelper.remove(context, "lidertrans_settings", "need_temperature_regime_title")
        PrefsHelper.remove(context, "lidertrans_settings", "need_temperature_regime_message")
        PrefsHelper.remove(context, "lidertrans_settings", "notification_filter_type")
        PrefsHelper.remove(context, "lidertrans_settings", "bid_empty_gas_stations_message")
        PrefsHelper.remove(context, "lidertrans_settings", "LAST_CHECK_REPAIR_SERVICES")
        PrefsHelper.remove(context, "lidertrans_settings", "current_repair_services")
        PrefsHelper.remove(context, "lidertrans_settings", "reminder_driver_to_call")
        PrefsHelper.remove(context, "lidertrans_settings", "approve_incident")
    }

    fun isStoragePermissionDenied(): Boolean {
        return isPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    fun isCameraPermissionDenied(): Boolean {
        return isPermissionDenied(Manifest.permission.CAMERA)
    }

    fun isLocationPermissionDenied(): Boolean {
        // True when either fine or coarse location is
        // denied, false only when both are granted.
        return isPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION) ||
                isPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    // Returns true when the permission is denied.
    private fun isPermissionDenied(permission: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android R on, WRITE_EXTERNAL_STORAGE counts as granted here, whatever the
            // system would answer.
            if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) return false
        }
        // Only an explicit PERMISSION_DENIED counts as denied; any other result counts as granted.
        return PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(App.appContext, permission)
    }

    /**
     * The uri callback gets the absolute path of the new image file before the camera starts, so
     * the caller can read the photo from there when the fragment receives the result for request
     * code 0.
     */
    fun openCamera(activity: Activity, fragment: Fragment, uri: (String) -> Unit) {
        // isCameraPermissionDenied returns true when the permission is denied, so this branch asks for
        // it and the camera starts only once it is already granted.
        if (isCameraPermissionDenied()) {
            // The answer comes back to the activity's onRequestPermissionsResult with code 99;
            // this method does not open the camera afterwards, so a new call is needed.
            requestPermissions(activity, arrayOf(Manifest.permission.CAMERA))
        } else {
            try {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // Without external files storage the method returns quietly, with no callback and
                // no event.
                val storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return
                // Colons from the formatted date are replaced because they cannot appear in file
                // names on some file systems; createTempFile also appends random characters, so
                // two shots in the same second get different files.
                val imageFile = File.createTempFile("${Date().formatDate().replace(":", "-")}", ".jpg", storageDir)
                // The camera app writes into this content URI, so the file has to sit in a folder
                // the FileProvider exposes.
                val imageUri = getFileUri(imageFile)
                trackEvent("Show Camera url", imageFile.absolutePath)
                uri(imageFile.absolutePath)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                // resolveActivity returns null when no app handles image capture; then no camera
                // starts, although the path has already gone to the callback.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    fragment.startActivityForResult(intent, 0)
                }
            } catch (ex: Exception) {
                trackEvent("Show Camera", ex.message)
            }
        }
    }

    fun requestPermissions(activity: Activity, array: Array<String>) {
        // Every permission request made through here uses request code 99.
        ActivityCompat.requestPermissions(activity, array, 99)
    }

    fun dialPhone(mobile: String?, activity: Activity) {
        if (mobile == null) return
        // ACTION_DIAL only fills in the number in the dialer; the user places the call, so no call
        // permission is needed.
        activity.startActivity(Intent(Intent.ACTION_DIAL, "tel:$mobile".toUri()))
    }

    /**
     * AppCompatResources also loads vector drawables on older platform versions.
     */
    fun getDrawable(context: Context, drawableId: Int): Drawable? =
        AppCompatResources.getDrawable(context, drawableId)

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap; returns null only when
     * the resource gives no drawable.
     */
    fun drawableToBitmap(context: Context, drawableId: Int): Bitmap? {
        val drawable = getDrawable(context, drawableId) ?: return null
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Bounds must be set before draw, because a drawable with empty bounds paints nothing.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * result gets true for the OK button and false for cancel; closing the dialog by back press or
     * an outside touch calls neither.
     */
    fun showConfirmDialog(
        context: Context,
        confirmModel: ConfirmModel,
        result: (Boolean) -> Unit
    ) {
        val inflater = LayoutInflater.from(context)
        // Inflated with a null parent, so the root's layout params are dropped and the dialog
        // sizes the view.
        val view = inflater.inflate(R.layout.item_confirm, null)
        view.setBackgroundResource(ThemeColors.windowBackgroundColor)
        view.findViewById<AppCompatTextView>(ViewIds.confirm_title)
            .setTextColor(ContextCompat.getColor(context, ThemeColors.contrastColor))
        view.findViewById<AppCompatTextView>(ViewIds.confirm_description)
            .setTextColor(ContextCompat.getColor(context, ThemeColors.contrastColor))
        view.findViewById<AppCompatTextView>(ViewIds.confirm_title).text = confirmModel.title
        view.findViewById<AppCompatTextView>(ViewIds.confirm_description).text = confirmModel.message
        // The info line is shown only for non-empty text; otherwise it keeps the visibility the
        // layout gives it.
        confirmModel.info?.let {
            if (it.isNotEmpty()) {
                view.findViewById<AppCompatTextView>(ViewIds.ic_info).show()
                view.findViewById<AppCompatTextView>(ViewIds.ic_info).text = confirmModel.info
            }
        }
        confirmModel.btnOk?.let { view.findViewById<MaterialButton>(ViewIds.confirm_ok).text = it }
        // A null btnCancel hides the cancel button and leaves a single-button dialog, while a null
        // btnOk keeps the layout's own label.
        confirmModel.btnCancel?.let { view.findViewById<MaterialButton>(ViewIds.confirm_cancel).text = it } ?: run {
            view.findViewById<MaterialButton>(ViewIds.confirm_cancel).visibility = View.GONE
        }
        val dialog = AlertDialog.Builder(context).setView(view).create()
        dialog.show()
        // Each button dismisses the dialog first and then calls result.
        view.findViewById<MaterialButton>(ViewIds.confirm_cancel).setOnClickListener {
            dialog.dismiss()
            result.invoke(false)
        }
        view.findViewById<MaterialButton>(ViewIds.confirm_ok).setOnClickListener {
            dialog.dismiss()
            result.invoke(true)
        }
    }

    /**
     * result gets (false, null) on cancel and (true, text) on OK; unlike showConfirmDialog, a null
     * btnCancel does not hide the cancel button.
     */
    fun showConfirmCommentDialog(
        context: Context,
        confirmModel: ConfirmModel,
        isRequired: Boolean,
        result: (Boolean, String?) -> Unit
    ) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_confirm_comment, null)
        view.setBackgroundResource(ThemeColors.windowBackgroundColor)
        view.findViewById<AppCompatTextView>(ViewIds.comment_title)
            .setTextColor(ContextCompat.getColor(context, ThemeColors.contrastColor))
        view.findViewById<AppCompatTextView>(ViewIds.comment_description)
            .setTextColor(ContextCompat.getColor(context, ThemeColors.contrastColor))
        view.findViewById<AppCompatEditText>(ViewIds.comment_input)
            .setTextColor(ContextCompat.getColor(context, ThemeColors.contrastColor))
        view.findViewById<AppCompatEditText>(ViewIds.comment_input)
            .setHintTextColor(ContextCompat.getColor(context, ThemeColors.secondaryTextColor))
        view.findViewById<AppCompatTextView>(ViewIds.comment_title).text = confirmModel.title
        view.findViewById<AppCompatTextView>(ViewIds.comment_description).text = confirmModel.message
        confirmModel.btnOk?.let { view.findViewById<MaterialButton>(ViewIds.comment_ok).text = it }
        confirmModel.btnCancel?.let { view.findViewById<MaterialButton>(ViewIds.comment_cancel).text = it }
        val dialog = AlertDialog.Builder(context).setView(view).create()
        dialog.show()
        view.findViewById<MaterialButton>(ViewIds.comment_cancel).setOnClickListener {
            dialog.dismiss()
            result.invoke(false, null)
        }
        view.findViewById<MaterialButton>(ViewIds.comment_ok).setOnClickListener {
            // When isRequired is set, an empty field keeps the dialog open and shows an alert;
            // isNullOrEmpty does not trim, so text of only spaces such as "   " is accepted.
            if (isRequired) {
                if (view.findViewById<AppCompatEditText>(ViewIds.comment_input).text.isNullOrEmpty()) {
                    LocationDialogs.showAlertDialog(
                        context,
                        "Заполните комментарий"
                    )
                } else {
                    dialog.dismiss()
                    result.invoke(true, view.findViewById<AppCompatEditText>(ViewIds.comment_input).text.toString())
                }
            } else {
                // When isRequired is not set, an empty field is passed on as "", never as null.
                dialog.dismiss()
                result.invoke(true, view.findViewById<AppCompatEditText>(ViewIds.comment_input).text.toString())
            }
        }
    }

    /**
     * Shows a yes/no dialog and, only on yes, opens the dialer with the support number from
     * resources.
     */
    fun showTechnicalSupportDialog(
        activity: Activity
    ) = showConfirmDialog(
        activity,
        ConfirmModel(
            title = activity.getString(R.string.technical_support),
            message = "${activity.getString(R.string.technical_support_field)}\n${activity.getString(R.string.call_question)}",
            btnOk = "Да",
            btnCancel = "Нет"
        )
    ) { result ->
        if (result) {
            dialPhone(activity.getString(R.string.technical_phone), activity)
        }
    }

    // Returns true when at least one location provider is disabled.
    fun isAnyLocationProviderDisabled(): Boolean {
        // Counts the enabled providers among all providers the LocationManager knows.
        var locationProviders: List<String>
        var numberOfLocationProviderEnabled = 0

        val locationManager =
            App.appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationProviders = locationManager.allProviders

        for (provider in locationProviders) {
            if (locationManager.isProviderEnabled(provider)) {
                numberOfLocationProviderEnabled++
            }
        }

        // Example: with gps, network and passive listed and network off, 3 > 2 gives true; with no
        // providers at all, 0 > 0 gives false.
        return locationProviders.size > numberOfLocationProviderEnabled
    }

    /**
     * Returns the box around a circle of radius metres centred on latLng: a corner radius times
     * the square root of 2 away sits radius north or south and radius east or west of the centre,
     * so radius 1000 places corners about 1414 m out.
     */
    fun buildBounds(latLng: LatLng, radius: Double): LatLngBounds {
        val distanceFromCenterToCorner = radius * sqrt(2.0)
        // Headings are in degrees clockwise from north, and distances are in metres. The resulting
        // bounds are the box spanning the four corners (225, 45, 315 and 135 degrees).
        val southwestCorner = SphericalUtil.computeOffset(latLng, distanceFromCenterToCorner, 225.0)
        val northeastCorner = SphericalUtil.computeOffset(latLng, distanceFromCenterToCorner, 45.0)
        val northwestCorner = SphericalUtil.computeOffset(latLng, distanceFromCenterToCorner, 315.0)
        val southeastCorner =
            SphericalUtil.computeOffset(latLng, distanceFromCenterToCorner, 135.0)
        return LatLngBounds.builder()
            .include(southwestCorner)
            .include(northeastCorner)
            .include(northwestCorner)
            .include(southeastCorner)
            .build()

    }

    /**
     * Returns the lowest and highest numbers found in the text, or null when none is found; a
     * single number gives a pair with both ends equal.
     */
    fun parseTemperatureRange(str: String?): Pair<Double?, Double?>? {
        if (str.isNullOrEmpty()) return null
        val matcher =
            """(\+|-)?\s?\d{1,}([.,]\d{1,})?""".toRegex().findAll(str)
        // A text without any number gives null, like an empty one. "- 2,5" reads as -2.5.
        return matcher.map {
            // A hyphen between numbers is read as a sign, so "2-8" yields 2.0 and -8.0.
            it.value.replace(",", ".").filterNot { c -> c.isWhitespace() }.toDoubleOrNull()
        }.sortedWith { o1, o2 -> compareValues(o1, o2) }.let {
            // Because of the sort, the order in the text does not matter: "+5 -18" and "-18 +5"
            // both give (-18.0, 5.0).
            if (it.none()) null else Pair(it.first(), it.last())
        }
    }

    /**
     * True once at least one hour (1000 * 60 * 60 = 3,600,000 ms) has passed since the stored
     * update time; for example, 3,599,999 ms gives false and 3,600,000 ms gives true.
     */
    fun isBidRouteOutdated() = System.currentTimeMillis() - PrefsHelper.getLong(
        App.appContext,
        "lidertrans_settings",
        "last_update_bid_route"
    ) >= 1000 * 60  * 60

    // Russian phone number: +7, 7 or 8 followed by ten digits.
    fun isValidPhone(string: String): Boolean {
        // The prefix comes once. For example, "+7" followed by "8" and ten digits does not match.
        return Regex("^((\\+7|7|8)([0-9]){10})$").matches(string)
    }
}

/*
 * Runs the main screen's periodic status check. Attaching a view starts one daemon thread that
 * posts validateAppStatus onto MainActivity's UI thread after 5 s and then every two minutes. Each
 * pass needs a stored session cookie. It keeps location tracking on, checks GPS, refreshes map
 * objects and the refueling plan, and then asks the server for the app status. The answer opens
 * the update screen, routes a block event through showMessage, or asks about the temperature
 * regime. The singleton instance is shared through the companion, and detachView relies on
 * attachView having created the scheduler first.
 */
package app.home

import android.Manifest
import android.content.Context
import android.location.LocationManager
import acceptance.ApproveActFragment
import app.base.BasePresenter
import app.bidmap.BidMapPresenter
import bid.CurrentBidPresenter
import app.carupdate.CarUpdateFragment
import app.core.AppHelper
import app.ext.emptyString
import app.fuel.motohours.MotohoursFragment
import app.remote.calls.MarkMapObjectsInRouteInteractor
import app.remote.calls.LoadMapObjectsInteractor
import app.remote.calls.LoadPlanRefuelingInteractor
import app.remote.calls.DeclineIncidentInteractor
import app.remote.calls.LogoutInteractor
import app.remote.calls.SendTemperatureRegimeInteractor
import app.remote.calls.ValidateAppStatusInteractor
import app.storage.PrefsHelper
import app.state.AppState
import app.update.UpdateAppFragment
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.enums.BidType
import ru.ixdavia.lidertrans.data.enums.MessageType
import ru.ixdavia.lidertrans.data.models.ConfirmModel
import ru.ixdavia.lidertrans.domain.params.TempRegimeParams
import ru.ixdavia.lidertrans.presentation.root.MainActivity

class MainPresenter : BasePresenter<MainView>(), MainContract {
    companion object {
        /**
         * The default lazy mode is synchronized, so PresenterFactory builds exactly one presenter
         * on first access to instance, even when several threads race for it.
         */
        private val instanceLazy: Lazy<MainPresenter> = lazy(PresenterFactory)

        val instance: MainPresenter get() = instanceLazy.value
    }

    private val validateAppStatusUseCase = ValidateAppStatusInteractor()
    private val planRefuelingUseCase = LoadPlanRefuelingInteractor()
    private val loadMapObjectsUseCase = LoadMapObjectsInteractor()
    private val sortMapObjectsUseCase = MarkMapObjectsInRouteInteractor()
    private val logoutUseCase = LogoutInteractor()
    private val tempRegimeUseCase = SendTemperatureRegimeInteractor()

    /**
     * A new executor is created on every attachView, so detachView called before any attach would
     * hit an uninitialized lateinit and throw.
     */
    private lateinit var scheduler: ScheduledExecutorService
    /**
     * 2 × 60 × 1000 = 120000 ms, so after the 5000 ms first delay the check repeats every two
     * minutes.
     */
    private val periodMs = 2 * 60 * 1000L
    private val initialDelayMs = 5000L
    private var tempRegimeInProgress = false
    /**
     * The task runs on the scheduler thread and only forwards work to the UI thread. When
     * MainActivity.instance is null, that tick is dropped.
     */
    private val backgroundTask = object : TimerTask() {
        override fun run() {
            MainActivity.instance?.runOnUiThread {
                validateAppStatus()
            }
        }
    }

    override fun attachView(view: MainView) {
        super.attachView(view)
        scheduler = Executors.newSingleThreadScheduledExecutor(
            threadFactory("BackgroundTimerTask", true),
        )
        // With a single-thread executor the runs never overlap, and each run only posts work, so
        // it finishes at once.
        scheduler.scheduleAtFixedRate(backgroundTask, initialDelayMs, periodMs, TimeUnit.MILLISECONDS)
    }

    override fun detachView() {
        super.detachView()
        backgroundTask.cancel()
        // shutdown cancels the remaining periodic runs. A validateAppStatus already posted to the
        // UI thread can still execute afterwards.
        if (!scheduler.isShutdown) {
            scheduler.shutdown()
        }
    }

    /**
     * The thread is named and made daemon, so it does not keep the process alive. Its context
     * class loader is cleared.
     */
    private fun threadFactory(name: String, daemon: Boolean) = ThreadFactory {
        Thread(it, name).apply {
            isDaemon = daemon
            contextClassLoader = null
        }
    }

    /**
     * Without a stored set-cookie value the whole pass is skipped. Otherwise the local checks and
     * map loads start before the status request, and none of them waits for another.
     */
    fun validateAppStatus() {
        val setCookie = PrefsHelper.getString(App.getAppContext(), "lidertrans_settings", "set-cookie")
        if (setCookie.isNullOrEmpty()) return

        if (!AppState.isTracking()) {
            AppHelper.startLocationService()
        }
        checkLocation()
        updateMapObjects()
        showRefuelingPlan()
        validateAppStatusUseCase.execute { result ->
            val blockEvent = result.blockEvent
            // The branches exclude each other. A required update hides any block event, and the
            // temperature check runs only when neither is present.
            when {
                result.isNeedUpdateApp -> view?.openFragment(UpdateAppFragment())
                blockEvent != null -> showMessage(MessageType.fromCode(blockEvent.type))
                else -> checkTemperatureRegime()
            }
        }
    }

    /**
     * Only a Right result equal to true acts. Left, false or null are ignored without a message.
     */
    private fun showRefuelingPlan() {
        planRefuelingUseCase.execute { result ->
            when {
                result.isRight && result.right == true -> {
                    view?.showToast("По вашему маршруту определены оптимальные заправки, пожалуйста перейдите в раздел Навигация!")
                    BidMapPresenter.instance.loadMapObjects()
                }
            }
        }
    }

    /**
     * Each callback reloads BidMapPresenter only on an exact true. A null or false answer leaves
     * the map untouched.
     */
    fun updateMapObjects() {
        loadMapObjectsUseCase.execute { loaded ->
            if (loaded == true) {
                BidMapPresenter.instance.loadMapObjects()
            }
            // The objects are sorted along the route only after the load answers, so the map objects
            // can be loaded twice in one pass.
            sortMapObjectsUseCase.execute {
                if (it == true) {
                    BidMapPresenter.instance.loadMapObjects()
                }
            }
        }
    }

    private fun checkTemperatureRegime() {
        // Keeps a second confirm dialog from stacking while one is open or its answer is being
        // sent; only the submission callbacks clear it. Without a view no dialog opens, so it is
        // not set and the next check asks.
        if (tempRegimeInProgress) return
        val context = App.getAppContext()
        val regimeId = PrefsHelper.getLong(context, "lidertrans_settings", "need_temperature_regime_id")
        // A stored id of 0 means no regime check is pending, so no dialog opens.
        if (regimeId == 0L) return
        val title = PrefsHelper.getString(context, "lidertrans_settings", "need_temperature_regime_title") ?: "Проверка реф.установки."
        val message = PrefsHelper.getString(context, "lidertrans_settings", "need_temperature_regime_message")
            .let { if (it.isNullOrEmpty()) "У Вас сломана реф.установка?" else "$it. У Вас сломана реф.установка?" }
        tempRegimeInProgress = view != null
        // "Да" sends the id with true and no comment. "Нет" first asks for a comment and sends
        // false with it.
        view?.confirm(ConfirmModel(title, message, "Да", "Нет")) {
            if (it) {
                tempRegimeUseCase.execute(TempRegimeParams(regimeId, true, null)) { result ->
                    tempRegimeInProgress = false
                    // Left carries error text, which is shown as is; any Right shows the fixed
                    // confirmation.
                    if (result.isLeft) view?.showToast(result.left) else view?.showToast("Данные отправлены")
                }
            } else {
                view?.confirmWithReason(ConfirmModel(emptyString(), "Введите комментарий", "Отправить", null)) { _, comment ->
                    tempRegimeUseCase.execute(TempRegimeParams(regimeId, false, comment)) { result ->
                        tempRegimeInProgress = false
                        if (result.isLeft) view?.showToast(result.left) else view?.showToast("Данные отправлены")
                    }
                }
            }
        }
    }

    /**
     * Reached from validateAppStatus with a block event's code, and through MainContract. Any type
     * not listed falls to the empty branch and does nothing.
     */
    override fun showMessage(messageType: MessageType) {
        when (messageType) {
            // Both bid events reload current bids with the extra true flag. NextBidChange uses the
            // default flag.
            MessageType.BidChange, MessageType.BidStopForced -> CurrentBidPresenter.instance.loadBids(BidType.CURRENT, true)
            MessageType.NextBidChange -> CurrentBidPresenter.instance.loadBids(BidType.NEXT)
            MessageType.RequestToCarUpdateData -> view?.openFragment(CarUpdateFragment())
            MessageType.AcceptanceAct -> view?.openFragment(ApproveActFragment())
            MessageType.RequestFuelLevel -> view?.openFragment(MotohoursFragment())
            MessageType.PlanRefueling -> showRefuelingPlan()
            MessageType.TemperatureRegime -> checkTemperatureRegime()
            MessageType.CarTechInspection -> view?.showToast("Новое назначение тех. обслуживания. Перейдите в навигацию.")
            MessageType.ReminderDriverToCall -> {
                val enable = PrefsHelper.getBoolean(App.getAppContext(), "lidertrans_settings", "reminder_driver_to_call")
                // The call reminder appears only when the reminder_driver_to_call preference is
                // true.
                if (enable) view?.showCallReminder()
            }
            MessageType.ApproveIncident -> {
                val message = PrefsHelper.getString(App.getAppContext(), "lidertrans_settings", "approve_incident")
                // The incident question shows only when an approve_incident value is stored.
                if (message != null) {
                    view?.askIncidentResolved()
                }
            }
            else -> {}
        }
    }

    override fun checkLocation() {
        // A denied permission only triggers the request and skips the provider checks. The next
        // timer pass repeats the whole check.
        if (AppHelper.isLocationPermissionDenied()) {
            view?.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
        } else {
            val locationManager = App.getAppContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // With the GPS provider off the current bid is cleared and the location settings offered;
            // askForHighAccuracyGps also needs AppHelper.isAnyLocationProviderDisabled().
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                AppState.setBid(null)
                view?.showLocationSettings()
            } else if (AppHelper.isAnyLocationProviderDisabled()) {
                view?.askForHighAccuracyGps()
            }
        }
    }

    override fun logout() {
        // toResult calls this from the request's background thread; the view is touched on the main thread.
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            view?.showProgress(true)
            // Progress is hidden and the start screen opened only inside the logout callback,
            // whatever its result.
            logoutUseCase.execute {
                view?.showProgress(false)
                view?.showStartScreen(false, false)
            }
        }
    }

    override fun declineIncident() {
        // The stored approve_incident value is sent as is, even when it is null.
        val setting = PrefsHelper.getString(App.getAppContext(), "lidertrans_settings", "approve_incident")
        DeclineIncidentInteractor().execute(setting) {
            // A Left result shows its text as a toast; success needs no action here.
            it.fold(
                {
                    view?.showToast(it)
                },
                {},
            )
        }
    }

    /**
     * This named Function0 is handed to lazy as the initializer and runs once, on first access to
     * instance.
     */
    private object PresenterFactory : Function0<MainPresenter> {
        override fun invoke(): MainPresenter = MainPresenter()
    }
}

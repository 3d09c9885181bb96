package ru.ixdavia.lidertrans.presentation.root

import android.Manifest
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import acceptance.ApproveActFragment
import app.auth.AuthFragment
import base.BaseActivity
import bid.BidFragment
import app.bidmap.MapFragment
import app.cargo.AssociatedCargosFragment
import app.carupdate.CarUpdateFragment
import app.core.AppHelper
import app.core.CrashHandler
import app.state.AppState
import app.ext.hide
import app.ext.popBackStackBy
import app.ext.show
import app.home.MainView
import app.home.MainPresenter
import app.incident.IncidentFragment
import learning.LearningFragment
import location.LocationStateReceiver
import app.menu.MenuFragment
import app.menu.MenuListener
import app.fuel.motohours.MotohoursFragment
import app.notifications.NotificationListPresenter
import app.notifications.NotificationsFragment
import app.repairs.RepairsFragment
import app.holiday.HolidayFragment
import app.statistic.StatisticPresenterImpl
import statistics.StatisticsFragment
import app.storage.LocationDialogs
import app.storage.MessageDialog
import app.storage.NetworkUtils
import app.storage.PrefsHelper
import app.ids.ViewIds

import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.enums.MenuType
import ru.ixdavia.lidertrans.data.enums.MessageType
import ru.ixdavia.lidertrans.data.models.ConfirmModel
import ru.ixdavia.lidertrans.services.FirebaseMessageService
import ru.ixdavia.lidertrans.services.LocationService

/**
 * Главная активность приложения, отвечающая за инициализацию
 * основной навигационной структуры и управление жизненным циклом.
 */
class MainActivity : BaseActivity<MainView, MainPresenter>()  // Базовый класс активности с поддержкой фрагментов
    , MainView, MenuListener {  // Интерфейсы для работы с подтверждением действий и меню

    /**
     * Компаньон-объект для хранения статического экземпляра.
     */
    companion object {
        /**
         * Set at the end of onCreate and cleared in onDestroy, so it is null before creation and
         * after destruction.
         */
        var instance: MainActivity? = null // Экземпляр активности для использования в приложении
            private set
    }

    // Основной презентер для взаимодействия с бизнес-логикой приложения
    private var presenter: MainPresenter = MainPresenter.instance

    // Диалог для отображения информационных сообщений
    private val messageDialog = MessageDialog("Ок")

    // Приёмник изменений состояния геолокации
    private val locationStateReceiver = LocationStateReceiver {
        // The location permission and providers are checked again on every change.
        presenter.checkLocation()
    }

    // Приёмник сообщений из системы оповещений
    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return  // Пропускаем обработку, если намерение пусто

            // Определяем тип полученного сообщения
            val messageType = MessageType.fromCode(intent.getIntExtra("type", 0))
            presenter.showMessage(messageType)  // Отображаем соответствующее сообщение
        }
    }

    /**
     * Возвращает презентер данной активности.
     */
    override fun providePresenter(): MainPresenter {
        return presenter  // Возвращаем текущий экземпляр презентера
    }

    /**
     * Слушатель изменения стека возврата.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        // Keeps the menu button icon in step with the back stack: a back arrow while entries
        // exist, the menu icon when it is empty.
        updateHomeIcon()
    }

    private fun updateHomeIcon() {
        // Меняем иконку на ToolBar в зависимости от количества элементов в обратном стеке
        if (supportFragmentManager.backStackEntryCount > 0)
            findViewById<AppCompatImageView>(ViewIds.menuButton).setImageResource(R.drawable.ic_back)
        else
            findViewById<AppCompatImageView>(ViewIds.menuButton).setImageResource(R.drawable.ic_main_menu)
    }

    /**
     * Что сделать после подтверждения исправления проблемы по инциденту.
     *
     * @param dialog Диалог подтверждения.
     * @param which  Выбранная опция.
     */
    private fun onIncidentResolved(dialog: DialogInterface, which: Int) {
        // Проблема решена: вопрос больше не задаём, пока не придёт новый
        PrefsHelper.remove(this, "lidertrans_settings", "approve_incident")
    }

    /**
     * Что сделать после отклонения исправления проблемы по инциденту.
     *
     * @param dialog Диалог подтверждения.
     * @param which  Выбранная опция.
     */
    private fun onIncidentUnresolved(dialog: DialogInterface, which: Int) {
        // Only the negative answer calls the presenter. The positive one clears the stored question.
        presenter.declineIncident()
    }

    /**
     * Обработчик нажатия на кнопку главного меню.
     *
     * @param v View, на котором сработал клик.
     */
    private fun onHomeButtonClick(v: View) {
        // Если есть обратный стек, возвращаемся назад, иначе открываем меню
        if (supportFragmentManager.backStackEntryCount > 0)
            // The same button means "back" while the stack has entries and "open menu" only when
            // it is empty.
            supportFragmentManager.popBackStack()
        else {
            val menuFragment = MenuFragment()
            menuFragment.setListener(this)
            addFragment(menuFragment)
        }
    }

    /**
     * Подтверждает прочтение напоминания о звонке водителю.
     *
     * @param dialog Диалоговое окно.
     * @param which  Идентификатор выбранного действия.
     */
    private fun onReminderAcknowledged(dialog: DialogInterface, which: Int) {
        // Подтвердили напоминание, далее отображать не будем
        PrefsHelper.remove(this, "lidertrans_settings", "reminder_driver_to_call")
    }

    /**
     * Запрашивает необходимые разрешения на выполнение тех или иных операций.
     */
    override fun requestPermissions(array: Array<String>) {
        AppHelper.requestPermissions(this, array)
    }

    /**
     * Открывает экран, соответствующий выбранному пункту меню.
     *
     * @param menuType Тип меню.
     */
    override fun selectMenu(menuType: MenuType) {
        // Menu types not listed fall through to the empty else and open nothing.
        when (menuType) {
            MenuType.INCIDENT -> showFragment(IncidentFragment())
            MenuType.BIDS -> showFragment(BidFragment())
            MenuType.LEARNING -> showFragment(LearningFragment())
            MenuType.NAVIGATION -> {
                // Looks up by class name, the same tag lookup replaceFragment uses, so a second
                // map is not stacked over an open one.
                if (supportFragmentManager.findFragmentByTag(MapFragment::class.java.name) != null) {
                    return
                }
                showFragment(MapFragment())
            }

            MenuType.NOTIFICATIONS -> {
                // Paging is reset on the shared presenter first, so the list opens from its first
                // page.
                NotificationListPresenter.instance.resetPaging()
                showFragment(NotificationsFragment())
            }

            MenuType.STATISTICS -> {
                // Dates are reset on the shared presenter before the screen opens.
                StatisticPresenterImpl.instance.resetDates()
                showFragment(StatisticsFragment())
            }

            MenuType.DELIVERY -> showFragment(AssociatedCargosFragment())
            MenuType.SERVICE -> showFragment(HolidayFragment())
            MenuType.REPAIR -> showFragment(RepairsFragment())
            else -> {}
        }
    }

    /**
     * Показывает или скрывает прогресс-бар во весь экран.
     *
     * @param show Условие отображения (true -> показать, false -> спрятать).
     */
    override fun showProgress(show: Boolean) {
        if (show) findViewById<View>(ViewIds.mainProgressView).show()
        else findViewById<View>(ViewIds.mainProgressView).hide()
    }

    /**
     * Показывает диалог подтверждения решения проблемы по инциденту.
     */
    override fun askIncidentResolved() {
        // Показываем диалог о решении проблемы по инциденту
        AlertDialog.Builder(this)
            .setTitle("Проблема по инциденту решена?")
            .setMessage(MessageType.ApproveIncident.title)
            .setPositiveButton("Проблема решена") { dialog, which -> onIncidentResolved(dialog, which) }
            .setNegativeButton("Проблема не решена") { dialog, which -> onIncidentUnresolved(dialog, which) }
            .setCancelable(false)
            .show()
    }

    /**
     * Подтверждает произвольное действие.
     *
     * @param confirmModel Модель данных для подтверждения.
     * @param result       Колбэк для возврата результата работы диалога подтверждения.
     */
    override fun confirm(confirmModel: ConfirmModel, result: (Boolean) -> Unit) {
        AppHelper.showConfirmDialog(this, confirmModel, result)  // Вызываем общий метод подтверждения
    }

    /**
     * Отображает сообщение пользователю.
     *
     * @param message Текст сообщения.
     */
    override fun showToast(message: String) {
        messageDialog.showMessage(this, message)  // Вызываем диалог сообщения
    }

    /**
     * Возвращает идентификатор ресурса макета.
     *
     * @return Идентификатор ресурса макета.
     */
    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * Показывает форму авторизации или список заявок в зависимости от прохождения авторизации.
     *
     * @param isFirstLaunch Истина, если активность создаётся без сохранённого состояния.
     */
    override fun showStartScreen(isFirstLaunch: Boolean, isFromBack: Boolean) {
        val c = App.getAppContext()
        val cookies = PrefsHelper.getString(c, "lidertrans_settings", "set-cookie")

        // Если авторизация не пройдена, скрываем ToolBar и показываем форму авторизации
        if (cookies.isNullOrEmpty()) {
            supportActionBar?.hide()  // Скрываем ToolBar

            if (isFirstLaunch) {
                showFragment(
                    AuthFragment()
                )  // Отображаем форму авторизации
            } else {
                // fromBack = true skips the guard that blocks replacement while a car update, act
                // approval or motohours screen is open.
                replaceFragment(AuthFragment(), true)
            }
        } else {
            supportActionBar?.show()  // Восстанавливаем отображение Toolbar
            // The menu button is made visible only on the logged-in path.
            findViewById<AppCompatImageView>(ViewIds.menuButton).visibility = View.VISIBLE
            if (isFirstLaunch) {
                showFragment(
                    BidFragment()
                )  // Переходим к заявкам
            } else {
                replaceFragment(BidFragment(), true)
            }
        }
    }

    /**
     * Подтверждает действие с вводом текста.
     */
    override fun confirmWithReason(confirmModel: ConfirmModel, result: (Boolean, String?) -> Unit) {
        AppHelper.showConfirmCommentDialog(this, confirmModel, true, result)
    }

    /**
     * Forms the presenter opens (status check, pushes) go through the guard below, so an open form is kept.
     */
    override fun openFragment(fragment: Fragment) = replaceFragment(fragment, false)

    /**
     * Показывает фрагмент, если он ещё не открыт.
     */
    override fun replaceFragment(fragment: Fragment, fromBack: Boolean) {
        // Does nothing if a fragment of the same class is already open, so repeated calls never
        // duplicate it.
        if (supportFragmentManager.findFragmentByTag(fragment::class.java.name) == null) {
            if (!fromBack) {
                if (supportFragmentManager.findFragmentByTag(CarUpdateFragment::class.java.name) != null || supportFragmentManager.findFragmentByTag(
                        ApproveActFragment::class.java.name
                    ) != null || supportFragmentManager.findFragmentByTag(MotohoursFragment::class.java.name) != null) {
                    return
                }
            }
            // The back stack is popped only after the guard above, so a call that shows nothing
            // leaves the open screens as they are.
            popBackStackBy(5)
            showFragment(fragment)
        }
    }

    /**
     * Метод жизненного цикла – создание активности.
     *
     * @param savedInstanceState Ранее сохранённое состояние активности.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout and fragment container are set before super.onCreate runs.
        setContentView(R.layout.activity_main)
        setFragmentContainer(findViewById<FrameLayout>(ViewIds.fragmentContainer).id)

        // Поддержка установки флагов, ограничивающих блокировку экрана
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The network flag is set here and refreshed again on every onStart.
        NetworkUtils.setNetworkFlag(NetworkUtils.isNetworkConnected(this))

        super.onCreate(savedInstanceState)  // Вызываем родительский метод

        // Replaces the default handler for all threads, and does so again on each activity
        // creation.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())

        // Assigned only after super.onCreate has run.
        instance = this  // Инициализируем экземпляр данной активности

        setToolbar(findViewById<Toolbar>(ViewIds.toolbar)) // добавляем ToolBar

        findViewById<AppCompatImageView>(ViewIds.menuButton).setOnClickListener {
            onHomeButtonClick(it)
        }
        supportFragmentManager.addOnBackStackChangedListener(backStackListener)

        // Обрабатываем первое создание активности
        val firstLaunch = savedInstanceState == null
        // The first launch (no saved state) adds the start screen with showFragment. Later
        // launches go through replaceFragment.
        showStartScreen(firstLaunch, false)

        intent
    }

    /**
     * Метод жизненного цикла – уничтожение активности.
     */
    override fun onDestroy() {
        // Marks the counter inactive and clears the static reference before the base class tears
        // down.
        AppState.setTracking(false)
        instance = null

        // Paired with the addOnBackStackChangedListener call in onCreate.
        supportFragmentManager.removeOnBackStackChangedListener(backStackListener)

        super.onDestroy()
    }

    /**
     * Метод жизненного цикла – активность отображена пользователю.
     */
    override fun onStart() {
        super.onStart()
        NetworkUtils.setNetworkFlag(NetworkUtils.isNetworkConnected(this))

        // Регистрируем рецепторы сообщений
        registerReceiver(locationStateReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        // Registered on every onStart and unregistered in onStop, so messages arrive only while
        // the activity is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, IntentFilter(
            FirebaseMessageService::class.java.name))

        // Запрашиваем требуемые разрешения
        requestPermissions(arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.POST_NOTIFICATIONS
        ))

        // Если есть напоминание, отображаем пользователю
        if (PrefsHelper.getBoolean(App.getAppContext(), "lidertrans_settings", "reminder_driver_to_call")) {
            // Shown on every start until the reminder is acknowledged, which removes this
            // preference key.
            showCallReminder()  // Выводим напоминание о звонке водителю
        }

        // Если есть просьба решить проблему, показываем диалог решения проблем
        if (PrefsHelper.getString(App.getAppContext(), "lidertrans_settings", "approve_incident") != null) {
            // Any non-null stored value, even an empty string, triggers the incident dialog on
            // each start.
            askIncidentResolved()
        }
    }

    /**
     * Метод жизненного цикла – активность стала невидимой пользователю.
     */
    override fun onStop() {
        super.onStop()

        // Отключаем рецепторы сообщений
        unregisterReceiver(locationStateReceiver)
        // Paired with the registrations in onStart. Both receivers must be registered before this
        // runs.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
    }

    /**
     * Показывает уведомление о звонке водителю.
     */
    override fun showCallReminder() {
        // The dialog is not cancelable, so only "Принять" closes it, and that removes the reminder
        // flag.
        AlertDialog.Builder(this)
            .setTitle("Напоминание")
            .setMessage(MessageType.ReminderDriverToCall.title)
            .setPositiveButton("Принять") { dialog, which -> onReminderAcknowledged(dialog, which) }
            .setCancelable(false)
            .show()
    }

    /**
     * Останавливает службу определения местоположения.
     */
    fun logout() {
        // Останавливаем работу сервиса определения местоположения
        stopService(Intent(this, LocationService::class.java))
        // Signs out; the sign-in form shows once the call answers.
        presenter.logout()
    }

    /**
     * Предлагает включить высокую точность GPS в настройках устройства.
     */
    override fun askForHighAccuracyGps() {
        AppHelper.showConfirmDialog(
            this,
            ConfirmModel(
                "Геолокация",
                "Включите высокую точность GPS",
                "Включить",
                "Нет"
            )
        ) { ready ->
            if (ready) {
                // The system location settings open only when the user confirms.
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        }
    }

    /**
     * Показывает диалог настроек геолокации.
     */
    override fun showLocationSettings() {
        LocationDialogs.showLocationSettingsDialog(this)
    }
}

/*
 * Shows a full-screen dialog menu, fills in each row's title, icon and tap handler, and reports
 * the chosen section to a MenuListener before closing. The call order is onCreate setting the
 * full-screen style, onCreateView inflating the layout, then onViewCreated calling bindViews.
 * bindViews needs the view to exist, because every lookup goes through requireView. The menu reads
 * AppState's theme flag and notification count, plus stored settings for the delivery row, and the
 * theme switch writes back to both AppState and stored settings. Logout passes through a
 * confirmation dialog whose callback holds this fragment, and an orientation change detaches and
 * reattaches the fragment to rebuild its view.
 */
package app.menu

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import app.core.AppHelper
import app.ext.hide
import app.ext.show
import app.ids.ViewIds
import app.state.AppState
import app.storage.PrefsHelper
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.enums.MenuType
import ru.ixdavia.lidertrans.data.models.ConfirmModel
import ru.ixdavia.lidertrans.presentation.root.MainActivity

/**
 * If setListener is never called, menu taps still hide the progress view and dismiss the menu, but
 * no selection is reported.
 */
class MenuFragment : DialogFragment() {

    /**
     * This field is not saved with the fragment state, so a fragment that the system recreates has
     * no listener until setListener is called again.
     */
    private var listener: MenuListener? = null



    /**
     * Called from onViewCreated. Each lookup uses requireView, so calling this before the view
     * exists or after it is destroyed throws IllegalStateException.
     */
    @SuppressLint("SetTextI18n")
    private fun bindViews() {
        // The OS release comes through a formatted string resource, and the app label after it is
        // a string literal rather than a value read from the build.
        requireView().findViewById<AppCompatTextView>(ViewIds.menu_version).text =
            getString(R.string.os_version, Build.VERSION.RELEASE) + ", App:2.5.8-119"
        // Each menu entry is an included row that reuses the child ids item_title and item_icon,
        // so the code finds the row first and then looks up the child inside it.
        requireView().findViewById<View>(ViewIds.menu_bids)
            .findViewById<AppCompatTextView>(ViewIds.item_title).text = getString(R.string.bids)
        requireView().findViewById<View>(ViewIds.menu_navigation)
            .findViewById<AppCompatTextView>(ViewIds.item_title).text = getString(R.string.navigation)
        requireView().findViewById<View>(ViewIds.menu_notifications)
            .findViewById<AppCompatTextView>(ViewIds.item_title).text = getString(R.string.notifications)
        requireView().findViewById<View>(ViewIds.menu_learning)
            .findViewById<AppCompatTextView>(ViewIds.item_title).text = getString(R.string.learning)
        requireView().findViewById<View>(ViewIds.menu_incident)
            .findViewById<AppCompatTextView>(ViewIds.item_title).text = getString(R.string.incident)
        requireView().findViewById<View>(ViewIds.menu_statistics)
            .findViewById<AppCompatTextView>(ViewIds.item_title).text = getString(R.string.statistics)
        requireView().findViewById<View>(ViewIds.menu_delivery)
            .findViewById<AppCompatTextView>(ViewIds.item_title).text = getString(R.string.associated_cargo)
        requireView().findViewById<View>(ViewIds.menu_rest)
            .findViewById<AppCompatTextView>(ViewIds.item_title).text = getString(R.string.request_for_rest)
        requireView().findViewById<View>(ViewIds.menu_repair)
            .findViewById<AppCompatTextView>(ViewIds.item_title).text = getString(R.string.bid_repair)
        requireView().findViewById<View>(ViewIds.menu_bids).findViewById<AppCompatImageView>(ViewIds.item_icon)
            .setImageResource(R.drawable.ic_truck)
        requireView().findViewById<View>(ViewIds.menu_navigation).findViewById<AppCompatImageView>(ViewIds.item_icon)
            .setImageResource(R.drawable.ic_map)
        requireView().findViewById<View>(ViewIds.menu_notifications).findViewById<AppCompatImageView>(ViewIds.item_icon)
            .setImageResource(R.drawable.ic_bell)
        requireView().findViewById<View>(ViewIds.menu_learning).findViewById<AppCompatImageView>(ViewIds.item_icon)
            .setImageResource(R.drawable.ic_tutorial)
        requireView().findViewById<View>(ViewIds.menu_incident).findViewById<AppCompatImageView>(ViewIds.item_icon)
            .setImageResource(R.drawable.ic_documents)
        requireView().findViewById<View>(ViewIds.menu_statistics).findViewById<AppCompatImageView>(ViewIds.item_icon)
            .setImageResource(R.drawable.ic_documents)
        requireView().findViewById<View>(ViewIds.menu_delivery).findViewById<AppCompatImageView>(ViewIds.item_icon)
            .setImageResource(R.drawable.ic_truck)
        requireView().findViewById<View>(ViewIds.menu_rest).findViewById<AppCompatImageView>(ViewIds.item_icon)
            .setImageResource(R.drawable.ic_truck)
        requireView().findViewById<View>(ViewIds.menu_repair).findViewById<AppCompatImageView>(ViewIds.item_icon)
            .setImageResource(R.drawable.ic_repair_menu)
        // The checked state is set here, before the change listener is attached at the end of this
        // method, so restoring the saved theme does not fire onThemeChanged and cause a BIDS
        // selection and dismissal.
        val themeSwitch = requireView().findViewById<SwitchCompat>(ViewIds.theme_switch)
        themeSwitch.isChecked = AppState.isDarkTheme
        // The delivery row is shown only when the delivery_on flag is true and a non-empty
        // delivery_token is stored. For example, the flag set to true with an empty token still
        // hides the row.
        val canShowMyGoodsMenu = PrefsHelper.getBoolean(
            requireContext(),
            "lidertrans_settings",
            "delivery_on"
        )
        if (canShowMyGoodsMenu) {
            val deliveryToken = PrefsHelper.getString(
                App.Companion.appContext,
                "lidertrans_settings",
                "delivery_token"
            )
            // Comparing with == true treats a null token the same as an empty one, so both hide
            // the row.
            if (deliveryToken?.isNotEmpty() == true) {
                show(requireView().findViewById(ViewIds.menu_delivery))
            } else {
                hide(requireView().findViewById(ViewIds.menu_delivery))
            }
        } else {
            hide(requireView().findViewById(ViewIds.menu_delivery))
        }
        // The counter badge is shown only for a positive count. Zero or a negative count hides it
        // with GONE, so it takes no space in the row.
        if (AppState.count > 0) {
            requireView().findViewById<View>(ViewIds.menu_notifications)
                .findViewById<AppCompatTextView>(ViewIds.item_counter).visibility = View.VISIBLE
            requireView().findViewById<View>(ViewIds.menu_notifications)
                .findViewById<AppCompatTextView>(ViewIds.item_counter).text =
                AppState.count.toString()
        } else {
            requireView().findViewById<View>(ViewIds.menu_notifications)
                .findViewById<AppCompatTextView>(ViewIds.item_counter).visibility = View.GONE
        }
        // Handlers are bound by function reference, so each one takes the clicked View, though
        // none of them reads it.
        requireView().findViewById<AppCompatImageView>(ViewIds.menu_close)
            .setOnClickListener(::onBackClick)
        requireView().findViewById<AppCompatImageView>(ViewIds.menu_exit)
            .setOnClickListener(::onLogoutClick)
        requireView().findViewById<View>(ViewIds.menu_bids)
            .setOnClickListener(::onBidsClick)
        requireView().findViewById<View>(ViewIds.menu_incident)
            .setOnClickListener(::onIncidentClick)
        requireView().findViewById<View>(ViewIds.menu_learning)
            .setOnClickListener(::onLearningClick)
        requireView().findViewById<View>(ViewIds.menu_navigation)
            .setOnClickListener(::onNavigationClick)
        requireView().findViewById<View>(ViewIds.menu_notifications)
            .setOnClickListener(::onNotificationsClick)
        requireView().findViewById<View>(ViewIds.menu_statistics)
            .setOnClickListener(::onStatisticsClick)
        requireView().findViewById<View>(ViewIds.menu_delivery)
            .setOnClickListener(::onDeliveryClick)
        requireView().findViewById<View>(ViewIds.menu_rest)
            .setOnClickListener(::onServiceClick)
        requireView().findViewById<View>(ViewIds.menu_repair)
            .setOnClickListener(::onRepairClick)
        themeSwitch.setOnCheckedChangeListener(::onThemeChanged)
    }

    /**
     * Closes the menu without notifying the listener.
     */
    private fun onBackClick(v: View) {
        this.dismiss()
    }

    /**
     * Hides the activity's main progress view before asking. The menu stays open until the
     * confirmation callback dismisses it.
     */
    private fun onLogoutClick(v: View) {
        val progressView = requireActivity().findViewById<View>(ViewIds.mainProgressView)
        hide(progressView)
        AppHelper.showConfirmDialog(
            requireContext(),
            ConfirmModel(
                "Выход",
                "Вы уверенны что хотите выйти из приложения?",
                "Да", "Нет"
            ),
            LogoutConfirmCallback(this)
        )
    }

    /**
     * Each handler from here on follows the same order: hide the activity's progress view, pass
     * its MenuType to the listener, then dismiss. As a result, the listener runs while the menu is
     * still showing.
     */
    private fun onRepairClick(v: View) {
        val progressView = requireActivity().findViewById<View>(ViewIds.mainProgressView)
        hide(progressView)
        this.listener?.selectMenu(MenuType.REPAIR)
        this.dismiss()
    }

    /**
     * Stores the choice under app_theme in stored settings as well as in AppState, then selects
     * BIDS and closes the menu. Every toggle therefore also reports a BIDS selection to the
     * listener.
     */
    private fun onThemeChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AppState.isDarkTheme = isChecked
        PrefsHelper.put(App.Companion.appContext, "lidertrans_settings", "app_theme", isChecked)
        val progressView = requireActivity().findViewById<View>(ViewIds.mainProgressView)
        hide(progressView)
        this.listener?.selectMenu(MenuType.BIDS)
        this.dismiss()
    }

    private fun onBidsClick(v: View) {
        val progressView = requireActivity().findViewById<View>(ViewIds.mainProgressView)
        hide(progressView)
        this.listener?.selectMenu(MenuType.BIDS)
        this.dismiss()
    }

    private fun onIncidentClick(v: View) {
        val progressView = requireActivity().findViewById<View>(ViewIds.mainProgressView)
        hide(progressView)
        this.listener?.selectMenu(MenuType.INCIDENT)
        this.dismiss()
    }

    private fun onLearningClick(v: View) {
        val progressView = requireActivity().findViewById<View>(ViewIds.mainProgressView)
        hide(progressView)
        this.listener?.selectMenu(MenuType.LEARNING)
        this.dismiss()
    }

    private fun onNavigationClick(v: View) {
        val progressView = requireActivity().findViewById<View>(ViewIds.mainProgressView)
        hide(progressView)
        this.listener?.selectMenu(MenuType.NAVIGATION)
        this.dismiss()
    }

    private fun onNotificationsClick(v: View) {
        val progressView = requireActivity().findViewById<View>(ViewIds.mainProgressView)
        hide(progressView)
        this.listener?.selectMenu(MenuType.NOTIFICATIONS)
        this.dismiss()
    }

    private fun onStatisticsClick(v: View) {
        val progressView = requireActivity().findViewById<View>(ViewIds.mainProgressView)
        hide(progressView)
        this.listener?.selectMenu(MenuType.STATISTICS)
        this.dismiss()
    }

    private fun onDeliveryClick(v: View) {
        val progressView = requireActivity().findViewById<View>(ViewIds.mainProgressView)
        hide(progressView)
        this.listener?.selectMenu(MenuType.DELIVERY)
        this.dismiss()
    }

    /**
     * The rest row is wired to this handler, which reports MenuType.SERVICE.
     */
    private fun onServiceClick(v: View) {
        val progressView = requireActivity().findViewById<View>(ViewIds.mainProgressView)
        hide(progressView)
        this.listener?.selectMenu(MenuType.SERVICE)
        this.dismiss()
    }

    /**
     * Holds the fragment so it can dismiss it once the user answers. Stopping location tracking
     * relies on MainActivity.instance; if that is null, the step is skipped.
     */
    private class LogoutConfirmCallback(private val dialog: MenuFragment) : (Boolean) -> Unit {
        /**
         * Called with the user's answer. Logout runs only when confirmed, but the menu is
         * dismissed either way.
         */
        override fun invoke(confirmed: Boolean) {
            if (confirmed) {
                MainActivity.instance?.logout()
            }
            this.dialog.dismiss()
        }
    }

    /**
     * Replaces any previous listener, and passing null stops selections from being reported.
     */
    fun setListener(listener: MenuListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is created, because DialogFragment
        // applies it only when building the dialog.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.FullScreenDialogStyle
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // MATCH_PARENT for both width and height. If there is no
        // dialog yet, the call does nothing.
        this.dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.menu, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after inflation, so requireView inside bindViews returns the inflated menu
        // layout.
        bindViews()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only landscape and portrait trigger the rebuild. Any other orientation value, such as
        // undefined, leaves the current view in place.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
            newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        ) {
            // Detach and re-attach so the menu layout is rebuilt for the new orientation
            try {
                // A detach followed by an attach in one transaction destroys and recreates the
                // view. onCreateView, onViewCreated and therefore bindViews then run again with
                // the new configuration's resources.
                parentFragmentManager.beginTransaction().apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // With reordering disabled, the detach and attach are not collapsed into a
                        // no-op, so the view is actually recreated.
                        setReorderingAllowed(false)
                    }
                    detach(this@MenuFragment).attach(this@MenuFragment).commit()
                }
            } catch (exp: Exception) {
                // A failed transaction, such as a commit after the state is saved, is only
                // printed, and the old layout stays on screen.
                exp.printStackTrace()
            }
        }
    }
}

/*
 * Shows the current or next bid as a list of unfinished route points, with two tabs that switch
 * between the bid types, and lets the user call contacts, check the temperature regime, send the
 * next action or reject. The fragment is the view for BidPresenter. Listeners attached in onStart
 * call loadBids, loadContacts, showNextActionDialog and onRejectClick, and the presenter answers
 * through BidView callbacks such as showBid, showError, setSendButton and showContacts.
 * setupRecycler runs in onViewCreated and must come before any showBid or tab change, because both
 * use lateinit fields it sets. Both showBid and the options dialog flag the temperature when the
 * trailer value is more than 3 degrees outside the bid's range.
 */
package bid

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout

import adapters.BidPointRecyclerAdapter
import app.bidmap.MapFragment
import app.core.AppHelper
import app.core.ThemeColors
import app.ext.hide
import app.ext.roundToPlaces
import app.ext.show
import app.storage.LocationDialogs
import app.storage.MessageDialog
import app.base.BaseFragment
import items.BidItem
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.bid.*
import kotlinx.android.synthetic.main.call_alert.view.*
import kotlinx.android.synthetic.main.item_key_value.view.*
import kotlinx.android.synthetic.main.temperature_regime_dialog.view.*
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.enums.BidType
import ru.ixdavia.lidertrans.data.models.BidModel
import ru.ixdavia.lidertrans.data.models.BidPoint
import ru.ixdavia.lidertrans.data.models.ConfirmModel
import ru.ixdavia.lidertrans.data.models.Person
import ru.ixdavia.lidertrans.data.models.ResponsiblePerson
import ru.ixdavia.lidertrans.data.network.dto.GetContactsResponse
import ru.ixdavia.lidertrans.presentation.root.MainActivity

/**
 * * Экран "Заявки".
 * */
class BidFragment : BaseFragment<BidView, BidPresenter>(), BidView {

    /**
     * Taken from PresenterProvider when the fragment object is built and returned by getPresenter,
     * so every view callback and listener talks to this one instance.
     */
    private var presenter: BidPresenter = PresenterProvider.provideBidPresenter()

    override fun getPresenter() = presenter

    /**
     * Assigned only in setupRecycler; showBid writes customerNumber and bidItems into it, so
     * showBid must not be called before onViewCreated.
     */
    private lateinit var bidPointRender: BidPointRenderer
    /**
     * Null until onCreateOptionsMenu runs, so showBid and showError use safe calls and skip the
     * icon update while the menu is not built yet.
     */
    private var temperatureMenuItem: MenuItem? = null

    interface BidTypeListener {
        fun onBidTypeSelected(type: BidType)
    }

    /**
     * Set in setupRecycler to the renderer's own listener; the tab listener calls it with the new
     * type before starting the load for that type.
     */
    private lateinit var bidTypeChangeDelegate: BidTypeListener

    /**
     * Sorts points by planVisitTime in ascending order; compareValues treats null as smaller, so
     * points without a planned time come first.
     */
    class BidPointComparator : Comparator<BidPoint> {
        override fun compare(
            a: BidPoint,
            b: BidPoint
        ): Int = compareValues(a.planVisitTime, b.planVisitTime)
    }

    /**
     * Shared message helper; only showToast uses it.
     */
    private val messageHelper = MessageDialog("Ок")
    /**
     * Single adapter for the list; showBid fills it and showError empties it, and each calls
     * notifyDataSetChanged itself.
     */
    private val pointAdapter = BidPointRecyclerAdapter()

    /**
     * Only selection is handled; tapping the selected tab again does nothing, so a reload of the
     * same type goes through swipe-to-refresh or a tap on tabTitle.
     */
    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab == null) return
            // Position 0 maps to CURRENT and 1 to NEXT, the same mapping onStart uses; any other
            // position is ignored.
            when (tab.position) {
                0 -> {
                    val t = BidType.CURRENT
                    bidTypeChangeDelegate.onBidTypeSelected(t)
                    // Hides the error text a previous showError left in tabTitle before the new
                    // load begins.
                    tabTitle.visibility = View.GONE
                    presenter.loadBids(t)
                }
                1 -> {
                    val t = BidType.NEXT
                    bidTypeChangeDelegate.onBidTypeSelected(t)
                    // Send and reject stay hidden for NEXT bids. Only setSendButton and
                    // setRejectVisibility make them visible again.
                    tabTitle.visibility = View.GONE; send.visibility = View.GONE; reject.visibility = View.GONE
                    presenter.loadBids(t)
                }
            }
        }
    }

    /**
     * Handed to the renderer in setupRecycler and called when a responsible person in a point row
     * is tapped.
     */
    private val contactListener = object : BidPointRenderer.ResponsiblePersonListener {
        override fun onResponsiblePersonSelected(res: ResponsiblePerson) {
            // requireContext and requireActivity below would throw on a detached fragment, so the
            // tap is dropped then.
            if (activity == null) return
            val dialogView: View
            val dialogBuilder: AlertDialog.Builder
            // With two or more numbers a list dialog is built: the first row is labelled with the
            // person's name, each later row with the label for an extra phone, and tapping any row
            // dials that row's number.
            if (res.phoneNumber.size > 1) {
                dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.call_alert, null)
                dialogView.contacts.removeAllViews()
                for ((i, p) in res.phoneNumber.withIndex()) {
                    val phoneView = LayoutInflater.from(requireContext()).inflate(R.layout.item_key_value, null)
                    phoneView.property.text = if (i == 0) res.name else "доп. тел."
                    phoneView.value.text = p
                    phoneView.value.textSize = 22f
                    phoneView.setOnClickListener {
                        AppHelper.dialPhone(p, requireActivity())
                    }
                    dialogView.contacts.addView(phoneView)
                }
                dialogBuilder = AlertDialog.Builder(requireContext())
            } else {
                // A person without any number has nothing to dial or show.
                val p = res.phoneNumber.firstOrNull() ?: return
                // A single number that passes isValidPhone is dialled at once with no dialog;
                // otherwise it is shown as selectable text so it can be copied by hand.
                if (AppHelper.isValidPhone(p)) {
                    AppHelper.dialPhone(p, requireActivity())
                    return
                }
                dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.call_alert, null)
                dialogView.contacts.removeAllViews()
                val phoneView = LayoutInflater.from(requireContext()).inflate(R.layout.item_key_value, null)
                // The number goes into the label field and the row gets no click listener, so this
                // dialog only displays it.
                phoneView.property.text = p
                phoneView.property.setTextIsSelectable(true)
                dialogView.contacts.addView(phoneView)
                dialogBuilder = AlertDialog.Builder(requireContext())
            }
            // Both branches prepared dialogView and the builder, so one cancelable dialog is shown
            // for either case.
            val dialog = dialogBuilder
                .setView(dialogView)
                .setCancelable(true)
                .create()
            dialog.show()
        }
    }

    private fun setupRecycler() {
        // Passing contactListener here is what routes taps on people in the rows back to this
        // fragment.
        bidPointRender = BidPointRenderer(3, requireContext(), contactListener)
        bidTypeChangeDelegate = bidPointRender.bidTypeListener
        // The adapter draws its rows through this renderer, so the renderer must be set before
        // items arrive.
        pointAdapter.renderer = bidPointRender
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = pointAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the options menu is never built, temperatureMenuItem stays null and the
        // temperature dialog can never open.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.bid_menu, menu)
        temperatureMenuItem = menu.findItem(R.id.act_temperature_regime)
        // A menu item with a custom action view does not trigger onOptionsItemSelected by itself,
        // so clicks on the view are forwarded by hand.
        temperatureMenuItem?.actionView?.setOnClickListener {
            onOptionsItemSelected(temperatureMenuItem!!)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The dialog is only offered after the menu was built.
        if (item.itemId == R.id.act_temperature_regime && temperatureMenuItem != null) {
            // The first part of f is the regime text of the bid and the second the trailer
            // temperature, as the dialog text below shows; with no value from the presenter
            // nothing is shown.
            val f = presenter.getTemperatureRegime() ?: return super.onOptionsItemSelected(item)
            val diffTemperatureDialog =
                LayoutInflater.from(requireContext()).inflate(R.layout.temperature_regime_dialog, null)
            diffTemperatureDialog.setBackgroundColor(
                ContextCompat.getColor(requireContext(), ThemeColors.windowBackgroundColor)
            )
            diffTemperatureDialog.temperatureTitle.setTextColor(
                ContextCompat.getColor(requireContext(), ThemeColors.contrastColor)
            )
            diffTemperatureDialog.temperatures.setTextColor(
                ContextCompat.getColor(requireContext(), ThemeColors.contrastColor)
            )
            // Same 3-degree test as showBid, but here the size of the gap is kept for display as
            // well.
            var isExceeded = false
            var delta = 0.0
            var isReversed = false
            var reverseDelta = 0.0

            // The parsed result holds a first and a second bound, either of which may be null, and
            // is null as a whole when the text cannot be parsed; then both flags stay false.
            val temperatures = AppHelper.parseTemperatureRange(f.component1())
            if (f.component2() != null) {
                if (temperatures != null && temperatures.component1() != null) {
                    // With bounds 2 and 6 and a trailer at -3, delta = 2 - (-3) = 5, which is
                    // above 3, so the first bound counts as exceeded.
                    delta = temperatures.component1()!! - f.component2()!!
                    isExceeded = delta > 3.0
                    // With only the first bound set it works as a target and a gap either way
                    // counts: bound 5 and trailer 9 give delta -4, and abs gives 4, above 3.
                    if (temperatures.component2() == null) {
                        isExceeded = abs(delta) > 3.0
                    }
                }
                if (temperatures != null && temperatures.component2() != null) {
                    // With bounds 2 and 6 and a trailer at 10, reverseDelta = 10 - 6 = 4, above 3,
                    // so the second bound counts as passed.
                    reverseDelta = f.component2()!! - temperatures.component2()!!
                    isReversed = reverseDelta > 3.0
                }
            }
            if (isExceeded || isReversed) {
                // abs is needed because the single-bound case can leave delta negative.
                delta = abs(delta)
                reverseDelta = abs(reverseDelta)
                // The gap of the exceeded bound is shown; when both are, the smaller: min(8, 4) = 4,
                // printed as "4.0". A bound that is not set leaves its gap at zero, so it is not taken.
                val t = if (isReversed && (!isExceeded || delta > reverseDelta)) reverseDelta else delta
                diffTemperatureDialog.tvDiffTemperature.text =
                    getString(R.string.diff_temperature_regime, t.roundToPlaces(1).toString())
            } else diffTemperatureDialog.tvDiffTemperature.hide()
            // A missing value prints as an empty string before the degree sign; the trailer value
            // is rounded to one place.
            diffTemperatureDialog.temperatures.text =
                "- по заявке: ${f.component1() ?: ""}°\n" + "- в прицепе: ${(f.component2())?.roundToPlaces(1) ?: ""}°"
            AlertDialog.Builder(requireContext()).setView(diffTemperatureDialog).create().show()
        }
        // The super result is returned even after the dialog was shown.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun showContacts(response: GetContactsResponse?, person: Person?) {
        // Returns when the fragment is detached, because every step below needs the context.
        if (context == null) return
        // Each row of the contacts layout is recoloured from ThemeColors first, then filled or
        // hidden below.
        val contact = LayoutInflater.from(requireContext()).inflate(R.layout.call_alert, null)
        contact.contacts.setBackgroundResource(ThemeColors.windowBackgroundColor)
        contact.managerContact.property.setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))
        contact.managerContact.value.setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))
        contact.headOfColumnContact.property.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.contrastColor
            )
        )
        contact.headOfColumnContact.value.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.contrastColor
            )
        )
        contact.technicalSupportContact.property.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.contrastColor
            )
        )
        contact.technicalSupportContact.value.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.contrastColor
            )
        )
        contact.trackingContact.property.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.contrastColor
            )
        )
        contact.trackingContact.value.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.contrastColor
            )
        )
        contact.maintenanceContact.property.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.contrastColor
            )
        )
        contact.maintenanceContact.value.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.contrastColor
            )
        )
        contact.callEditTitle.setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))
        // The maintenance and monitoring rows are hidden when the response or its phone is null or
        // empty; otherwise they get a bold label and a large number.
        response?.maintenancePhone
            ?.let {
                if (it.isEmpty()) {
                    contact.maintenanceContact.visibility = View.GONE
                } else {
                    contact.maintenanceContact.property.text = "Технический отдел (запись на ремонт)"
                    contact.maintenanceContact.value.text = it
                    contact.maintenanceContact.value.textSize = 22f
                    contact.maintenanceContact.property.setTypeface(null, Typeface.BOLD)
                }
            } ?: run { contact.maintenanceContact.visibility = View.GONE }
        response?.monitoringPhone
            ?.let {
                if (it.isEmpty()) {
                    contact.trackingContact.visibility = View.GONE
                } else {
                    contact.trackingContact.property.text = "Отдел мониторинга транспорта (навигация)"
                    contact.trackingContact.value.text = it
                    contact.trackingContact.value.textSize = 22f
                    contact.trackingContact.property.setTypeface(null, Typeface.BOLD)
                }
            } ?: run { contact.trackingContact.visibility = View.GONE }
        // The manager row comes from person, not from response, and is hidden when person is null
        // or has no phone.
        person?.let {
            if (it.phoneNumber.isNullOrEmpty()) {
                contact.managerContact.visibility = View.GONE
            } else {
                contact.managerContact.property.text = person.firstName + " " + person.lastName + " - Логист"
                contact.managerContact.value.text = person.phoneNumber
                contact.managerContact.value.textSize = 22f
            }
        } ?: run {
            contact.managerContact.visibility = View.GONE
        }
        // The head-of-column row is hidden when the response has no head of column or the phone is
        // null or empty.
        response?.headOfColumn?.let {
            if (it.phoneNumber.isNullOrEmpty()) {
                contact.headOfColumnContact.visibility = View.GONE
            } else {
                contact.headOfColumnContact.property.text =
                    it.firstName + " " + it.lastName + " - Начальник автоколонны"
                contact.headOfColumnContact.value.text = it.phoneNumber
                contact.headOfColumnContact.value.textSize = 22f
            }
        } ?: kotlin.run { contact.headOfColumnContact.visibility = View.GONE }

        // The technical support row does not depend on response and is always shown with a fixed
        // number.
        contact.technicalSupportContact.property.text = getString(R.string.technical_support_field)
        contact.technicalSupportContact.value.text = "89000000000"
        contact.technicalSupportContact.value.textSize = 22f
        contact.technicalSupportContact.property.setTypeface(null, Typeface.BOLD)
        // The dialog is created and shown before the click listeners are set because each listener
        // needs it to dismiss itself.
        val dialog = AlertDialog.Builder(requireContext())
            .setView(contact)
            .setCancelable(true)
            .create()
            .also { it.show() }
        // Each row closes the dialog first, then dials only if the fragment is still attached;
        // hidden rows cannot be tapped.
        contact.managerContact.setOnClickListener {
            dialog.dismiss()
            if (activity == null) return@setOnClickListener
            val p = person?.phoneNumber
            AppHelper.dialPhone(p, requireActivity())
        }
        contact.headOfColumnContact.setOnClickListener {
            dialog.dismiss()
            if (activity == null) return@setOnClickListener
            val p = response?.headOfColumn?.phoneNumber
            AppHelper.dialPhone(p, requireActivity())
        }
        contact.technicalSupportContact.setOnClickListener {
            dialog.dismiss()
            if (activity == null) return@setOnClickListener
            AppHelper.dialPhone("89000000000", requireActivity())
        }
        contact.maintenanceContact.setOnClickListener {
            dialog.dismiss()
            if (activity == null) return@setOnClickListener
            AppHelper.dialPhone(response?.maintenancePhone, requireActivity())
        }
        contact.trackingContact.setOnClickListener {
            dialog.dismiss()
            if (activity == null) return@setOnClickListener
            AppHelper.dialPhone(response?.monitoringPhone, requireActivity())
        }
    }

    override fun getLayoutId(): Int = R.layout.bid

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paints the root with the theme background before the tabs and title are themed below.
        view.setBackgroundResource(ThemeColors.windowBackgroundColor)
        // Registers the id of the activity's fragment container with the base class.
        setContainerId(requireActivity().fragmentContainer.id)
        requireActivity().toolbarTitle.text = getString(R.string.bids)
        // Must come before any load result arrives, since showBid and the tab listener use what it
        // sets.
        setupRecycler()
        tabBidLayout.setBackgroundResource(ThemeColors.itemCardColor)
        tabBidLayout.setTabTextColors(
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))
        )
        tabTitle.setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.secondaryTextColor))
    }

    override fun onStart() {
        super.onStart()
        // The swipe spinner is cleared at once and the bid for the selected tab is loaded again.
        swipeRefresh.setOnRefreshListener {
            swipeRefresh.isRefreshing = false
            val t =
                if (tabBidLayout.selectedTabPosition == 0) BidType.CURRENT
                else BidType.NEXT
            presenter.loadBids(t)
        }
        tabTitle.setOnClickListener {
            val t =
                if (tabBidLayout.selectedTabPosition == 0) BidType.CURRENT
                else BidType.NEXT
            presenter.loadBids(t)
        }

        // Which action send performs is left to the presenter.
        send.setOnClickListener {
            presenter.showNextActionDialog()
        }

        contactsFab.setOnClickListener {
            presenter.loadContacts()
        }

        reject.setOnClickListener {
            presenter.onRejectClick()
        }

        // The tab listener and the initial load for the selected tab run on every start, so the
        // bid is refreshed each time the screen comes back.
        tabBidLayout.addOnTabSelectedListener(tabListener)
        val t =
            if (tabBidLayout.selectedTabPosition == 0) BidType.CURRENT
            else BidType.NEXT
        presenter.loadBids(t)
    }

    override fun onStop() {
        super.onStop()
        // Mirrors onStart; without removal, each restart would add the tab listener again and one
        // tab change would load twice.
        swipeRefresh.setOnRefreshListener(null)
        tabTitle.setOnClickListener(null)
        send.setOnClickListener(null)
        contactsFab.setOnClickListener(null)
        reject.setOnClickListener(null)
        tabBidLayout.removeOnTabSelectedListener(tabListener)
        // Hides the progress bar reached through MainActivity.instance so it does not stay visible
        // after the screen stops.
        MainActivity.instance?.progressBar?.visibility = View.GONE
    }

    override fun showToast(message: String) {
        if (context == null) return
        messageHelper.showMessage(requireContext(), message)
    }

    override fun showProgress(isEnable: Boolean) {
        // Toggles the activity's main progress view.
        if (isEnable) requireActivity().mainProgressView.show()
        else requireActivity().mainProgressView.hide()
    }

    override fun showError(message: String) {
        // In the error state the temperature item and send are hidden, the message is shown in
        // tabTitle and the list is emptied; reject is left as it was.
        temperatureMenuItem?.isVisible = false
        tabTitle.visibility = View.VISIBLE
        tabTitle.text = message
        send.visibility = View.GONE
        pointAdapter.clearItems()
        pointAdapter.notifyDataSetChanged()
        // Only the toolbar update waits for the activity check; the view changes above run in any
        // case.
        if (activity == null) return
        requireActivity().toolbarTitle.text = getString(R.string.bids)
    }

    override fun showBid(bidModel: BidModel) {
        // The renderer gets the bid number before the items are set below.
        bidPointRender.customerNumber = bidModel.number
        val from = bidModel.temperatureRegime
        val to = bidModel.trailerTemperatureRegime
        // The temperature item is hidden only when the regime text is null or empty and the
        // trailer value is null too.
        if ((from == null || from.isEmpty()) && to == null) {
            temperatureMenuItem?.isVisible = false
        } else {
            temperatureMenuItem?.isVisible = true
            val temperatures = AppHelper.parseTemperatureRange(bidModel.temperatureRegime)
            // An unparsable regime gives a white icon; red only when the 3-degree rule of the
            // dialog holds, such as bounds 2 and 6 with a trailer at 10.
            if (temperatures == null) {
                temperatureMenuItem?.actionView?.findViewById<AppCompatImageView>(R.id.temperatureIndicator)
                    ?.setColorFilter(Color.WHITE)
            } else {
                var isExceeded = false
                var isReversed = false
                if (to != null) {
                    if (temperatures.component1() != null) {
                        isExceeded = (temperatures.component1()!! - to > 3.0)
                        if (temperatures.component2() == null) isExceeded =
                            abs(temperatures.component1()!! - to) > 3.0
                    }
                    if (temperatures.component2() != null)
                        isReversed = (to - temperatures.component2()!! > 3.0)
                }
                if (isExceeded || isReversed) {
                    temperatureMenuItem?.actionView?.findViewById<AppCompatImageView>(R.id.temperatureIndicator)
                        ?.setColorFilter(Color.RED)
                } else {
                    temperatureMenuItem?.actionView?.findViewById<AppCompatImageView>(R.id.temperatureIndicator)
                        ?.setColorFilter(Color.WHITE)
                }
            }
        }
        tabTitle.visibility = View.GONE


        // Only points missing an enter date or a load/unload date are kept, then sorted by planned
        // time; the renderer gets an id and type list in the same order as the adapter items. If
        // lostPoints is null the adapter keeps its old items but is still refreshed.
        bidModel.lostPoints
            ?.filter { it.enterDate == null || it.loadUnloadDate == null }
            ?.sortedWith(BidPointComparator())
            ?.also {
                bidPointRender.bidItems = it.map { point ->
                    BidItem(id = point.id, type = point.pointType)
                }
                pointAdapter.setItems(it)
            }
        pointAdapter.notifyDataSetChanged()
        if (activity == null) return
        // The toolbar shows the bid label with intNumber.
        requireActivity().toolbarTitle.text = "Заявка №${bidModel.intNumber}"
    }


    /**
     * Opens MapFragment once the bid is started, and only while the fragment is attached.
     */
    override fun onBidStarted() {
        if (context == null) return
        openFragment(MapFragment())
    }

    /**
     * Only reject: send's visibility is set in setSendButton and showError.
     */
    override fun setRejectVisibility(visibility: Int) {
        reject.visibility = visibility
    }

    /**
     * Always makes send visible. When pending, the button is disabled, the given title is replaced
     * by a fixed notice shown in small grey text and repeated in a snackbar; otherwise the title
     * is shown in white at 18sp.
     */
    override fun setSendButton(title: String, pending: Boolean) {
        send.visibility = View.VISIBLE
        send.text = title
        send.isEnabled = !pending
        if (pending) {
            send.text = "Как только Вы подъедете к точке выгрузки, кнопка будет активна"
            send.textSize = 14f
            send.setTextColor(Color.GRAY)
            LocationDialogs.showSnackbar(
                requireView(),
                "Как только Вы подъедете к точке выгрузки, кнопка будет активна"
            )
        } else {
            send.setTextColor(Color.WHITE)
            send.textSize = 18f
        }
    }

    /**
     * success runs only when the comment dialog is confirmed, and the comment is taken as non-null
     * then.
     */
    override fun showConfirmWithReason(confirmModel: ConfirmModel, success: (message: String) -> Unit) {
        AppHelper.showConfirmCommentDialog(requireContext(), confirmModel, true) { p, m ->
            if (p) {
                success(m!!)
            }
        }
    }

    /**
     * success runs only when the confirm dialog reports true; a cancel does nothing.
     */
    override fun showConfirmWithCallback(confirmModel: ConfirmModel, success: () -> Unit) {
        AppHelper.showConfirmDialog(requireContext(), confirmModel) {
            if (it) success()
        }
    }
}

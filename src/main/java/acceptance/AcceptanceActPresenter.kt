/*
 * Shows a vehicle handover act on a view. On attach it loads the act once, caches the act and its
 * block event, and shows a header. Each report section builds a list from the cached act and hands
 * it to the view as a fragment. Approval sends the cached act id, the note and the block event. On
 * success it clears the cached act and loads it again. The handlers are inner classes, so they
 * read the current `view` when the callback runs, and `showActHeader` needs `acceptanceAct` to be
 * set first.
 */
package acceptance

import app.base.BasePresenter
import app.mechanic.ui.FixationListFragment
import app.mechanic.ui.KeyValueListFragment
import app.remote.calls.ApproveActInteractor
import app.remote.calls.GetActInteractor
import ru.ixdavia.lidertrans.data.database.entity.BlockEvent
import ru.ixdavia.lidertrans.data.models.AcceptanceAct
import ru.ixdavia.lidertrans.data.models.KeyValue
import ru.ixdavia.lidertrans.domain.params.ApproveActParams
import ru.ixdavia.lidertrans.domain.params.GetActResultParams
import util.either.Either

/**
 * Представляет логику отображения данных об акте приёма-передачи.
 */
class AcceptanceActPresenter : BasePresenter<AcceptanceActView>(),
		AcceptanceActContract {

	/**
	 * Событие блокировки.
	 */
	private var blockEvent: BlockEvent? = null
	/**
	 * Акт приёма-передачи.
	 */
	private var acceptanceAct: AcceptanceAct? = null

	/**
	 * Загрузка акта приёма-передачи.
	 */
	private val loadActUseCase = GetActInteractor()

	/**
	 * Загружает акт приёма-передачи, если он ещё не загружен.
	 */
	private fun loadAct() {
		// The request goes out only while nothing is cached. Because the presenter is a shared
		// singleton, a later view reuses the cached act and only redraws the header.
		if (acceptanceAct == null) {
			loadActUseCase.execute(fun(result: Either<String, GetActResultParams>) {
				// The error handler is given to `fold` first and the result handler second.
				result.fold(LoadErrorHandler(), LoadResultHandler())
			})
		} else {
			showActHeader()
		}
	}

	/**
	 * Обработчик ошибок загрузки акта приёма-передачи.
	 */
	private inner class LoadErrorHandler : (String) -> Unit {

		override fun invoke(errorMessage: String) {
			view?.showMessage(errorMessage)
		}

	}

	/**
	 * Обработчик успешности загрузки.
	 */
	private inner class LoadResultHandler : (GetActResultParams?) -> Unit {
		override fun invoke(it: GetActResultParams?) {
			// A null result shows the loading state and leaves both cached fields untouched.
			if (it == null) {
				view?.showLoading()
			} else {
				// The block event is cached together with the act because `approveAct` refuses to
				// send without both.
				blockEvent = it.blockEvent
				acceptanceAct = it.acceptanceAct
				showActHeader()
			}
		}

	}

	private fun showActHeader() {
		// The `!!` calls throw if no act is cached. Both callers reach this line only after
		// `acceptanceAct` has been set. The driver names may be null.
		view?.showRecord(acceptanceAct!!.number,
				acceptanceAct!!.creationDate,
				acceptanceAct!!.driverfrom?.FullName,
				acceptanceAct!!.driverTo?.FullName)
	}

	override fun attachView(view: AcceptanceActView) {
		super.attachView(view)
		// Every attach calls `loadAct`. The first attach fetches the act, and later attaches only
		// redraw the header.
		loadAct()
	}

	override fun showSection(type: ReportSection) {
		when (type) {
			ReportSection.TRANSPORT -> showTransport()
			ReportSection.INSPECTION -> showInspection()
			ReportSection.FUEL_CARDS -> showFuelCards()
			ReportSection.EQUIPMENT -> showEquipmentList()
			ReportSection.FIXATIONS -> showFixations()
		}
	}

	private fun showFixations() {
		// Every section method returns without showing anything while the act is not loaded.
		val act = acceptanceAct ?: return
		val fragment = FixationListFragment()
		fragment.acceptanceAct = act
		view?.showFragment(fragment)
	}

	private fun showEquipmentList() {
		val act = acceptanceAct ?: return
		val values = mutableListOf<KeyValue>()
		// Only the equipment flags that are true produce rows. This first row has no title and
		// keeps its whole text in the value.
		if (act.toolset) values += KeyValue(title = null, value = "Набор ключей: Отвёртка, монтажка, балонник")
		if (act.jack) values += KeyValue(title = "Домкрат", value = null)
		if (act.firstAidKit) values += KeyValue(title = "Аптечка", value = null)
		if (act.signAo) values += KeyValue(title = "Знак а/о", value = null)
		if (act.shoesNozzle) values += KeyValue(title = "Насадка для обуви", value = null)
		if (act.spareWheelCar) values += KeyValue(title = "Запасное колесо а/м", value = null)
		if (act.fireExt) values += KeyValue(title = "Огнетушитель", value = null)
		if (act.vest) values += KeyValue(title = "Жилетка", value = null)
		if (act.spareWheelTrailer) values += KeyValue(title = "Запасное колесо п/п", value = null)
		if (act.towingPin) values += KeyValue(title = "Палец буксировочный", value = null)
		if (act.wheelChocks) values += KeyValue(title = "Противооткатные упоры", value = null)
		// This is the empty case. For example, with all eleven flags false a message is shown
		// instead of a fragment.
		if (values.isEmpty()) {
			view?.showMessage("Список пуст")
			return
		}
		val fragment = KeyValueListFragment()
		fragment.setKeyValues(values)
		view?.showFragment(fragment)
	}

	private fun showFuelCards() {
		val act = acceptanceAct ?: return
		val values = mutableListOf<KeyValue>()
		// The card values go in as they are, so a row keeps its title even when its value is
		// empty.
		values += KeyValue(title = "Газпром карта",
				value = act.gazpromCard)
		values += KeyValue(title = "Лукоил карта",
				value = act.lukoilCard)
		values += KeyValue(title = "Роснефть карта",
				value = act.rosneftCard)
		values += KeyValue(title = "Карта допуска ТС",
				value = act.admittanceCard)
		values += KeyValue(title = "Остаток ДТ в бакаx",
				value = act.fuelbalance.toString())
		if (values.isEmpty()) {
			view?.showMessage("Список пуст")
			return
		}
		val fragment = KeyValueListFragment()
		fragment.setKeyValues(values)
		view?.showFragment(fragment)
	}

	private fun showInspection() {
		val act = acceptanceAct ?: return
		val values = mutableListOf<KeyValue>()
		values += KeyValue(title = "Тягач",
				value = act.carInspection)
		values += KeyValue(title = "Салон",
				value = act.salonInspection)
		values += KeyValue(title = "Освещение",
				value = act.lightningInspection)
		values += KeyValue(title = "Прицеп",
				value = act.trailerInspection)
		if (values.isEmpty()) {
			view?.showMessage("Список пуст")
			return
		}
		val fragment = KeyValueListFragment()
		fragment.setKeyValues(values)
		view?.showFragment(fragment)
	}

	/**
	 * Отображает тех. данные ТС.
	 */
	private fun showTransport() {
		val act = acceptanceAct ?: return
		val values = mutableListOf<KeyValue>()
		// The transport rows read `car`, `trailer` and `vehicleType` directly, without null
		// checks.
		values += KeyValue(title = "Тип ТС",
				value = act.vehicleType.title)
		values += KeyValue(title = "Гос. номер а/м",
				value = act.car.govNumber)
		values += KeyValue(title = "Показания одометра",
				value = act.mileage.toString())
		values += KeyValue(title = "Гос.номер п/п",
				value = act.trailer.govNumber)
		values += KeyValue(title = "Марка а/м",
				value = act.car.brand)
		values += KeyValue(title = "Сведетельство о регистрации ТС а/м",
				value = act.carRegistration)
		values += KeyValue(title = "Марка п/п",
				value = act.trailer.brand)
		values += KeyValue(title = "Сведетельство о регистрации ТС п/п",
				value = act.trailerRegistration)
		if (values.isEmpty()) {
			view?.showMessage("Список пуст")
			return
		}
		val fragment = KeyValueListFragment()
		fragment.setKeyValues(values)
		view?.showFragment(fragment)
	}

	//-----------------------утверждение акта-----------------------

	/**
	 * Утверждение акта приёма-передачи.
	 */
	private val approveActUseCase = ApproveActInteractor()

	/**
	 * Sends the approval request, with the note as its text. If the act or block event has not
	 * loaded yet, it starts the load and sends nothing.
	 */
	override fun approveAct(note: String?) {
		val act = acceptanceAct
		val event = blockEvent
		// If either cached value is missing, a load is started instead, and the caller must
		// approve again after it finishes.
		if (act == null || event == null) {
			loadAct()
			return
		}
		// Progress is shown before the request and hidden in the callback before `fold`. This way
		// both the error path and the success path turn it off.
		view?.showProgress(true)
		approveActUseCase.execute(ApproveActParams(act.id, note, event)) {
			view?.showProgress(false)
			it.fold(ApproveErrorHandler(), ApproveSuccessHandler())
		}
	}

	private inner class ApproveErrorHandler : (String) -> Unit {
		override fun invoke(errorMessage: String) {
			view?.showMessage(errorMessage)
		}

	}

	private inner class ApproveSuccessHandler : (String?) -> Unit {
		override fun invoke(message: String?) {
			// The act is cleared so that the next `loadAct` asks the server again instead of
			// redrawing the old act. `blockEvent` is kept.
			acceptanceAct = null
			view?.clearNote()
			loadAct()
		}

	}

	/**
	 * One lazily created instance is shared by every view, so the cached act and block event
	 * outlive any single view.
	 */
	companion object {
		/**
		 * Единственный экземпляр презентера, создаётся при первом обращении.
		 */
		val instance: AcceptanceActPresenter by lazy { AcceptanceActPresenter() }
	}

}

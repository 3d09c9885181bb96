/*
 * Drives a screen that lets the user pick a date and then shows a flat list of labelled statistic
 * rows, each linked to its newest feedback entry. Attaching the view starts a load of the feedback
 * list. loadDates fills the sorted date array, and onDateSelected uses it to fetch one
 * MelveLinModel. buildBidStatistics turns that model into BidStatisticInfo rows and looks up
 * feedback by row caption in the shared feedbackList. The feedback and model loads run
 * independently, so a model that arrives before the feedback list produces rows with no feedback.
 */
package app.melvelin

import app.base.BasePresenter
import app.ext.emptyString
import app.remote.calls.GetMelveLinDatesInteractor
import app.remote.calls.GetMelveLinInteractor
import app.remote.calls.GetFeedbackListInteractor
import ru.ixdavia.lidertrans.data.models.BidStatisticInfo
import ru.ixdavia.lidertrans.data.models.MelveLinModel
import ru.ixdavia.lidertrans.data.models.DtoDataTableFilter
import ru.ixdavia.lidertrans.data.models.DtoDataTableLoadParams
import ru.ixdavia.lidertrans.data.models.DtoDataTableOrderInfo
import ru.ixdavia.lidertrans.data.models.DtoFeedbackList

/**
 * Each load goes through an interactor whose callback result is unpacked with fold: the first
 * lambda handles an error, the second a possibly null value.
 */
class MelveLinPresenter : BasePresenter<MelveLinView>(), MelveLinContract {

    private val feedbackLoader = GetFeedbackListInteractor()
    private val datesLoader = GetMelveLinDatesInteractor()
    private val melveLinLoader = GetMelveLinInteractor()

    /**
     * Assigned only by a successful loadDates, then sorted in place, so the view's positions and
     * onDateSelected indexes refer to the same sorted order.
     */
    private lateinit var melveLinDates: Array<String>
    /**
     * Starts empty and is replaced as a whole on each successful feedback load; until then every
     * lookup in findLatestFeedback returns null.
     */
    private var feedbackList: List<DtoFeedbackList> = listOf()

    /**
     * Rows come out in a fixed order: the total-bid header (only when carData exists), one bid row
     * per car, a blank separator, optional engine-hour and fuel rows, one fuel-remain row per car,
     * then, for each bidData, its mileage rows, "-", its withheld rows, "+", and its output rows.
     */
    private fun buildBidStatistics(model: MelveLinModel) {
        // With neither bid nor car data the view is not updated (picking the date cleared it).
        if (model.data.isEmpty() && model.carData.isEmpty()) return
        val bids = mutableListOf<BidStatisticInfo>()

        // These captions serve both as row labels and as feedback theme keys, and
        // findLatestFeedback matches them by exact equality. fuelRest is only used inside the
        // per-car caption, never as a lookup key.
        val itogovayaStavka = "Итоговая ставка"
        val engineHoursName = "Моточас"
        val fuelRest = "Остаток ГСМ"
        val fuelRestFact = "Остаток ГСМ факт"
        val fuelRestCounter = "Остаток ГСМ по учету"
        val fuelUsed = "Списание ГСМ"

        if (model.carData.isNotEmpty()) {
            bids.add(BidStatisticInfo(itogovayaStavka, "", isFullCount = false, hasFeedback = false))
        }

        model.carData.forEach {
            bids.add(
                BidStatisticInfo(
                    it.car,
                    "${it.bid}",
                    isFullCount = false,
                    feedback = null,
                    hasFeedback = false
                )
            )
        }

        // The blank separator is added even when carData is empty, as long as bid data is present.
        bids.add(BidStatisticInfo("", "", isFullCount = false, hasFeedback = false))

        // A null value adds no row for that metric at all; a non-null value is shown through its
        // string template.
        model.engineHour?.let {
            val fd = findLatestFeedback(engineHoursName)
            bids.add(
                BidStatisticInfo(
                    engineHoursName,
                    "$it",
                    isFullCount = false,
                    feedback = fd,
                    hasFeedback = fd != null
                )
            )
        }

        model.fuelOilDrain?.let {
            val fd =
                findLatestFeedback(fuelUsed)
            bids.add(
                BidStatisticInfo(
                    fuelUsed,
                    "$it",
                    isFullCount = false,
                    feedback = fd,
                    hasFeedback = fd != null
                )
            )
        }

        model.fuelOilFact?.let {
            val fd = findLatestFeedback(fuelRestFact)
            bids.add(
                BidStatisticInfo(
                    fuelRestFact,
                    "$it",
                    isFullCount = false,
                    feedback = fd,
                    hasFeedback = fd != null
                )
            )
        }

        model.fuelOilCount?.let {
            val fd = findLatestFeedback(fuelRestCounter)
            bids.add(
                BidStatisticInfo(
                    fuelRestCounter, "$it", isFullCount = false,
                    feedback = fd, hasFeedback = fd != null
                )
            )
        }

        // The per-car remain rows are captioned like "(car) Остаток ГСМ" and never carry feedback.
        model.carData.forEach {
            bids.add(
                BidStatisticInfo(
                    "(${it.car}) $fuelRest", "${it.remain}",
                    isFullCount = false, feedback = null, hasFeedback = false
                )
            )
        }

        //Check for BidData
        model.data.forEach { bidData ->
            var previousCar: String? = null
            // previousCar and hadCar are reset for each bidData, so the car-change tracking below
            // works within one bid at a time.
            var hadCar = false
            bidData.mileageData.forEachIndexed { index, mileageData ->
                val carCaption =
                    if (mileageData.car.isNullOrEmpty()) "" else "(${mileageData.car}) "
                val isMobileBid = bidData.mileageData[index].note.endsWith("экспресс")

                // && binds tighter than ||, so index 0 always enters this block. Later entries
                // enter only while hadCar is false and either the car changed or the note marks a
                // mobile bid. Example with cars A, A, B: index 0 enters and stores A; index 1
                // skips the block; index 2 enters because B differs from A.
                if (index == 0 || !hadCar && (previousCar != mileageData.car || isMobileBid)) {
                    // hadCar becomes true on the first switch from a non-empty car to a different
                    // one. After that the block is entered only at index 0, which does not occur
                    // again in this loop.
                    if (!previousCar.isNullOrEmpty() && previousCar != mileageData.car && !hadCar) {
                        hadCar = true
                    }
                    previousCar = mileageData.car

                    // Only notes containing a comma or colon take this path: a mileage row (when
                    // mileage is non-null) plus a note row with an empty value. Other notes fall
                    // through to the suffix checks below.
                    if (Regex("[\\,\\:]").containsMatchIn(mileageData.note)) {
                        // The feedback theme is the plain "Пробег", while the row caption also
                        // carries the car name.
                        val fd = findLatestFeedback("Пробег")
                        mileageData.mileage?.let {
                            bids.add(
                                BidStatisticInfo(
                                    "(${mileageData.car}) Пробег", it, isFullCount = false,
                                    feedback = fd, hasFeedback = fd != null
                                )
                            )
                        }
                        // The prefix is removed so that the caption and the feedback key are the
                        // shortened note.
                        val caption = mileageData.note.replace("ЗП водителей ", "")
                        val currentfd = findLatestFeedback(caption)
                        bids.add(
                            BidStatisticInfo(
                                caption, emptyString(),
                                isFullCount = false, feedback = currentfd, hasFeedback = currentfd != null
                            )
                        )
                        // Acts like continue, so this entry skips the suffix classification below.
                        return@forEachIndexed
                    }
                }

                // Branch order matters. The "Надбавка за стаж" prefix is checked before the
                // generic "стаж" suffix, and the second branch excludes "ком стаж" so that such
                // notes reach their own branch. Example: note "ком стаж" ends with "стаж" but
                // lands in the "ком стаж" branch and shows mileage.
                if (mileageData.note.startsWith("Надбавка за стаж")) {
                    val currentfd = findLatestFeedback(mileageData.note)
                    bids.add(
                        BidStatisticInfo(
                            "$carCaption${mileageData.note}",
                            mileageData.tariffRate ?: emptyString(),
                            isFullCount = false, feedback = currentfd, hasFeedback = currentfd != null
                        )
                    )
                } else if (mileageData.note.endsWith("стаж") && !mileageData.note.endsWith("ком стаж")) {
                    val currentfd =
                        findLatestFeedback(mileageData.note)
                    bids.add(
                        BidStatisticInfo(
                            "$carCaption${mileageData.note}",
                            mileageData.tariffRate ?: emptyString(),
                            isFullCount = false, feedback = currentfd, hasFeedback = currentfd != null
                        )
                    )
                } else if (mileageData.note.endsWith("настав")) {
                    // The feedback key is the fixed suffix rather than the full note, and the
                    // caption is normalised to match it.
                    val currentfd =
                        findLatestFeedback("настав")
                    bids.add(
                        BidStatisticInfo(
                            "${carCaption}настав",
                            mileageData.mileage ?: emptyString(), isFullCount = false,
                            feedback = currentfd, hasFeedback = currentfd != null
                        )
                    )
                } else if (mileageData.note.replace(" ", "") == "доп") {
                    val currentfd =
                        findLatestFeedback(mileageData.note)
                    bids.add(
                        BidStatisticInfo(
                            "$carCaption${mileageData.note}",
                            mileageData.accrued ?: emptyString(), isFullCount = false,
                            feedback = currentfd, hasFeedback = currentfd != null
                        )
                    )
                } else if (mileageData.note.endsWith("ком стаж")) {
                    val currentfd =
                        findLatestFeedback("ком стаж")
                    bids.add(
                        BidStatisticInfo(
                            "${carCaption}ком стаж",
                            mileageData.mileage ?: emptyString(), isFullCount = false,
                            feedback = currentfd, hasFeedback = currentfd != null
                        )
                    )
                } else if (mileageData.note.endsWith("Простои лог")) {
                    val currentfd =
                        findLatestFeedback(mileageData.note)
                    bids.add(
                        BidStatisticInfo(
                            "$carCaption${mileageData.note}",
                            mileageData.accrued ?: emptyString(), isFullCount = false,
                            feedback = currentfd, hasFeedback = currentfd != null
                        )
                    )
                } else {
                    val currentfd =
                        findLatestFeedback(mileageData.note)
                    bids.add(
                        BidStatisticInfo(
                            carCaption + mileageData.note,
                            mileageData.mileage ?: emptyString(), isFullCount = false,
                            feedback = currentfd, hasFeedback = currentfd != null
                        )
                    )
                }
            }
            // This separator is added for each bidData even when its mileage or withheld lists are
            // empty; the same holds for "+" below.
            bids.add(BidStatisticInfo("-", "", isFullCount = false, hasFeedback = false))

            bidData.withheldData.forEach { withheldData ->
                if (withheldData.note.contains("стр ф")) {
                    // The regex is case-sensitive, so it removes every run of characters other
                    // than lowercase Cyrillic or Latin letters, including uppercase letters,
                    // digits and spaces. Example: "стр ф 1" becomes "стрф", which is then also the
                    // feedback key.
                    val caption = withheldData.note.replace(Regex("([^а-яёa-z]+)"), "")
                    val currentfd =
                        findLatestFeedback(caption)
                    bids.add(
                        BidStatisticInfo(
                            caption, withheldData.withheld ?: emptyString(), isFullCount = false,
                            feedback = currentfd, hasFeedback = currentfd != null
                        )
                    )
                } else if (withheldData.note.endsWith("ком стаж")) {
                    // As in the mileage branch, the caption and the key collapse to the fixed
                    // suffix.
                    val currentfd = findLatestFeedback("ком стаж")
                    bids.add(
                        BidStatisticInfo(
                            "ком стаж", withheldData.withheld ?: emptyString(), isFullCount = false,
                            feedback = currentfd, hasFeedback = currentfd != null
                        )
                    )
                } else {
                    val currentfd = findLatestFeedback(withheldData.note)
                    bids.add(
                        BidStatisticInfo(
                            withheldData.note, withheldData.withheld ?: emptyString(), isFullCount = false,
                            feedback = currentfd, hasFeedback = currentfd != null
                        )
                    )
                }
            }
            bids.add(BidStatisticInfo("+", "", isFullCount = false, hasFeedback = false))

            bidData.outputData.forEach {
                val currentfd = findLatestFeedback(it.note)
                bids.add(
                    BidStatisticInfo(
                        it.note, it.amountDisbursed ?: emptyString(), isFullCount = false,
                        feedback = currentfd, hasFeedback = currentfd != null
                    )
                )
            }
        }
        // If the view has detached, the built list is dropped.
        view?.setBidStatistics(bids)
    }

    /**
     * Returns the entry with the largest id among those whose theme equals the caption exactly, or
     * null when none match or feedback has not loaded yet.
     */
    private fun findLatestFeedback(themeName: String): DtoFeedbackList? {
        val foundByName = feedbackList.filter { it.themeName == themeName }
        return foundByName.maxByOrNull { it.id }
    }

    /**
     * The feedback request starts on every attach and is not awaited before dates or models load.
     */
    override fun attachView(v: MelveLinView) {
        super.attachView(v)
        loadFeedbackList()
    }

    /**
     * Requests the feedback table sorted by "Id" with a single "eq" filter on "CloseDate".
     */
    private fun loadFeedbackList() = feedbackLoader.execute(
        DtoDataTableLoadParams(
            null,
            null,
            listOf(DtoDataTableOrderInfo("Id", true, true)),
            listOf(DtoDataTableFilter("CloseDate", null, true, "eq")),
            0,
            0,
            0,
            null,
            null
        )
    ) {
        view?.showProgress(false)
        // On failure feedbackList keeps its previous contents.
        it.fold({

        }, { result ->
            if (result != null) {
                // Rows already sent to the view keep their old feedback until buildBidStatistics
                // runs again.
                feedbackList = result.data
            }
        })
    }

    /**
     * Progress is hidden whether the call succeeds or fails; a null model leaves the view's
     * current rows in place.
     */
    fun loadMelveLin(date: String) {
        view?.showProgress(true)
        melveLinLoader.execute(date) {
            view?.showProgress(false)
            // Errors go to the view; the model is built into rows only when it is non-null.
            it.fold({ err -> view?.showError(err) }, { melveLin ->
                if (melveLin != null) {
                    buildBidStatistics(melveLin)
                }
            })
        }
    }

    override fun loadDates() {
        view?.showProgress(true)
        datesLoader.execute {
            view?.showProgress(false)
            it.fold({ err -> view?.showError(err) }, { dates ->
                if (dates != null) {
                    // The received array is stored and then sorted in place in String natural
                    // order.
                    melveLinDates = dates
                    melveLinDates.sort()
                    // The view receives the same sorted array, so a position it reports indexes
                    // melveLinDates directly.
                    view?.setDates(melveLinDates)
                }
            })
        }
    }

    /**
     * Delegates to loadMelveLin with the date string at that position.
     */
    override fun onDateSelected(position: Int) {
        // melveLinDates is lateinit. This call is valid only after loadDates has delivered a
        // non-null result, and position must be within its bounds.
        loadMelveLin(melveLinDates[position])
    }
}

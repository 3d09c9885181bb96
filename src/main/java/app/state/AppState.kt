package app.state

import android.location.Location
import ru.ixdavia.lidertrans.data.models.BidModel

/**
 * Process-wide app state: the theme flag, the unread-message counter shown on the menu badge,
 * whether location tracking runs, the last location fix, the current bid and the flags of the
 * background jobs (map objects loading, route sorting, feedback sending).
 */
object AppState {

    /** Dark theme on; the screens' colours (ThemeColors) follow it. */
    @Volatile
    var isDarkTheme: Boolean = false

    /** Unread messages (menu badge). */
    @Volatile
    var count: Int = 0

    @Volatile
    private var tracking = false

    @Volatile
    private var location: Location? = null

    @Volatile
    private var bid: BidModel? = null

    @Volatile
    private var mapObjectsLoading = false

    @Volatile
    private var sortingRoute = false

    @Volatile
    private var processing = false

    private val months = arrayOf(
        "Январь", "Февраль", "Март", "Апрель", "Май", "Июнь",
        "Июль", "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"
    )

    /** Applies the stored theme choice. */
    fun applyTheme(dark: Boolean) {
        isDarkTheme = dark
    }

    /** Location tracking (LocationService) is running. */
    fun isTracking(): Boolean = tracking

    fun setTracking(active: Boolean) {
        tracking = active
    }

    /** The last location fix. */
    fun onLocation(location: Location) {
        this.location = location
    }

    fun getLocation(): Location? = location

    /** The current bid; null when there is none (or the location is off). */
    fun setBid(bid: BidModel?) {
        this.bid = bid
        BidState.setBidActive(bid != null)
    }

    fun getBid(): BidModel? = bid

    /** Map objects are being loaded. */
    fun isMapObjectsLoading(): Boolean = mapObjectsLoading

    fun setMapObjectsLoading(loading: Boolean) {
        mapObjectsLoading = loading
    }

    /** Map objects are being sorted along the route. */
    fun isSortingRoute(): Boolean = sortingRoute

    fun setSortingRoute(sorting: Boolean) {
        sortingRoute = sorting
    }

    /** Stored feedback is being sent. */
    fun isProcessing(): Boolean = processing

    fun setProcessing(value: Boolean) {
        processing = value
    }

    /** Month names, January first (index = Calendar.MONTH). */
    fun monthNames(): Array<String> = months
}

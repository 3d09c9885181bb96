package app.melvelin

import mvp.Presenter

/** Loads the driver sheet's months, then the rows of the chosen month. */
interface MelveLinContract : Presenter<MelveLinView> {
    fun loadDates()
    fun onDateSelected(position: Int)
}

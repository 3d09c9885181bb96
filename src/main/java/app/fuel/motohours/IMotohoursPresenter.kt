package app.fuel.motohours

import mvp.Presenter

/**
 * What the fuel and engine-hours form asks of its presenter.
 */
interface IMotohoursPresenter : Presenter<MotohoursView> {
    fun submit()
}

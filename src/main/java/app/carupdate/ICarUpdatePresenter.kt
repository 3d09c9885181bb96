package app.carupdate

import mvp.Presenter

/**
 * What the odometer request screen asks of its presenter.
 */
interface ICarUpdatePresenter : Presenter<BidPresenter> {
    fun onCarModelChanged(model: String?)
    fun onSubmit()
    fun onPlateNumberChanged(plateNumberUrl: String?)
}

package app.carupdate

import mvp.Presenter

/**
 * What the odometer request screen asks of its presenter.
 */
interface ICarUpdatePresenter : Presenter<CarUpdateView> {
    fun onMileageChanged(mileage: String?)
    fun onSubmit()
    fun onPhotoChanged(photoPath: String?)
}

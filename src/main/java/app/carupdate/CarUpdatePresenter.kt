package app.carupdate

import app.base.BasePresenter
import app.remote.calls.SetCarUpdateDataInteractor
import ru.ixdavia.lidertrans.domain.params.SetCarUpdateDataParams

/**
 * Класс реализации presenter запроса показаний одометра.
 */
class CarUpdatePresenter : BasePresenter<CarUpdateView>(), ICarUpdatePresenter {

    /**
     * One shared instance, created on first use, so the form state outlives any single fragment
     * instance.
     */
    companion object {
        private val INSTANCE by lazy {
            CarUpdatePresenter()
        }

        /**
         * Предоставление экземпляра текущего класса.
         */
        fun getInstance(): CarUpdatePresenter {
            return INSTANCE
        }
    }

    /** Вариант использования для отправки заполненных данных. */
    private val mCarUpdateUseCase = SetCarUpdateDataInteractor()

    /** Текст, введённый водителем. */
    private var mMileage: String? = null

    /** Ссылка на сделанную фотографию. */
    private var mPhotoPath: String? = null

    /**
     * Обновляет состояние формы и кнопки отправки.
     */
    fun updateSubmitState() {
        // An empty string counts as missing, the same as null.
        getView()?.setFormState(!mPhotoPath.isNullOrEmpty(), !mMileage.isNullOrEmpty())
    }

    /**
     * Вызывается при изменении введённого текста.
     * @param mileage Текст, введённый водителем.
     */
    override fun onMileageChanged(mileage: String?) {
        mMileage = mileage

        updateSubmitState()
    }

    /**
     * Отправляет заполненные данные.
     */
    override fun onSubmit() {
        val mileage = mMileage
        val photoPath = mPhotoPath

        // Both values must be non-empty; otherwise no request is sent.
        if (mileage.isNullOrEmpty() || photoPath.isNullOrEmpty()) {
            getView()?.showError("Заполните все поля")
            return
        }

        getView()?.showProgress(true)

        mCarUpdateUseCase.execute(SetCarUpdateDataParams(photoPath, mileage)) {
            // Progress is hidden first, on success and on error alike.
            getView()?.showProgress(false)

            // Success resets the shared state before leaving, so the form opens empty next time;
            // an error keeps the values for another try.
            it.fold(
                onLeft = { error ->
                    getView()?.showError(error)
                },
                onRight = {
                    mMileage = null
                    mPhotoPath = null
                    updateSubmitState()

                    getView()?.goBack()
                }
            )
        }
    }

    /**
     * Вызывается при изменении фотографии.
     * @param photoPath Ссылка на фотографию.
     */
    override fun onPhotoChanged(photoPath: String?) {
        mPhotoPath = photoPath

        updateSubmitState()
    }
}

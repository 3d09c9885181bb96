package app.feedback

import ru.ixdavia.lidertrans.data.models.DtoFeedbackThemeList

/** The new-feedback form, as its presenter drives it. */
interface FeedbackView {
    fun setLoading(value: Boolean)
    fun showError(message: String)
    fun showThemes(list: List<DtoFeedbackThemeList>)
    fun showSuccess()
}

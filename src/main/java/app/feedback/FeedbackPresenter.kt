package app.feedback

import mvp.Presenter

/** The new-feedback form's presenter: themes, one photo, the comment and the send. */
interface FeedbackPresenter : Presenter<FeedbackView> {
    fun setPhotoPath(path: String)
    fun loadThemes()
    fun submitFeedback(comment: String)
    fun setThemeId(id: Long)
}

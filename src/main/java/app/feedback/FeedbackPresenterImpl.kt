/*
 * Holds the feedback form's state and talks to the remote interactors. loadThemes fetches the
 * themes and preselects the first; setThemeId and setPhotoPath record the view's choices;
 * submitFeedback sends photo path, comment and theme id together. Each view call goes through the
 * nullable view, so results arriving with no view attached are dropped.
 */
package app.feedback

import app.base.BasePresenter
import app.remote.calls.SaveFeedbackInteractor
import app.remote.calls.GetFeedbackThemesInteractor
import ru.ixdavia.lidertrans.domain.params.SaveFeedbackParams

class FeedbackPresenterImpl : BasePresenter<FeedbackView>(), FeedbackPresenter {
    private val themesLoader = GetFeedbackThemesInteractor()
    private val feedbackSender = SaveFeedbackInteractor()
    private var themeId: Long? = null
    private var photoPath: String? = null

    override fun setPhotoPath(path: String) {
        photoPath = path
    }

    override fun loadThemes() {
        view?.setLoading(true)
        themesLoader.execute {
            view?.setLoading(false)
            it.either(
                onFailure = { view?.showError(it) },
                onSuccess = {
                    if (!it.isNullOrEmpty()) {
                        // Defaults to the first theme so a submit works without touching the
                        // spinner; an empty or null list leaves themeId null.
                        themeId = it.first().id
                        view?.showThemes(it)
                    }
                }
            )
        }
    }

    override fun submitFeedback(comment: String) {
        val themeId = this.themeId
        if (themeId == null) {
            view?.showError("Выберите тему")
            return
        }
        feedbackSender.execute(
            SaveFeedbackParams(
                photoPath,
                comment,
                themeId
            ),
            onResult = { view?.showSuccess() }
        )
    }

    override fun setThemeId(id: Long) {
        this.themeId = id
    }
}

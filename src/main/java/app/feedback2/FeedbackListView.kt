package app.feedback2

import ru.ixdavia.lidertrans.data.models.DtoFeedbackList

/** The feedback list: a page of rows, appended or replacing the shown ones. */
interface FeedbackListView {
    fun showFeedbacks(list: List<DtoFeedbackList>, append: Boolean)
    fun setLoading(loading: Boolean)
}

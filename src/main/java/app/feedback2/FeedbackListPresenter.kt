package app.feedback2

import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.recycler.EndlessScrollListener
import mvp.Presenter

/** Loads the driver's feedback by pages of 20. */
interface FeedbackListPresenter : Presenter<FeedbackListView> {
    fun loadFeedbacks(append: Boolean)
    fun createScrollListener(llm: LinearLayoutManager): EndlessScrollListener
}

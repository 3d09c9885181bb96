package app.feedback2

import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BasePresenter
import app.remote.calls.GetFeedbackListInteractor
import app.ui.recycler.EndlessScrollListener
import ru.ixdavia.lidertrans.data.models.DtoDataTableLoadParams
import ru.ixdavia.lidertrans.data.models.DtoDataTableOrderInfo

class FeedbackListPresenterImpl : BasePresenter<FeedbackListView>() , FeedbackListPresenter {

    override fun loadFeedbacks(append: Boolean) {
        // A fresh load starts again from offset zero.
        if (!append) {
            totalCount = 0
            loadedCount = 0
            resets++
        }
        view?.setLoading(true)
        // Stops the scroll listener from starting a second request until this one answers. The
        // latest load's callback reopens it on any result, including a failure or an empty body.
        canLoadMore = false
        val asked = resets
        loader.execute(
            params = DtoDataTableLoadParams(
                null, null, listOf(DtoDataTableOrderInfo("Id", true, true)), null, 0, loadedCount, 20, null, null
            ),
            onResult = page@{
                // A page answered after a refresh started belongs to the old list and is dropped.
                if (asked != resets) return@page
                canLoadMore = true
                view?.setLoading(false)
                it.fold({ }, { params ->
                    if (params == null) {
                        return@fold
                    }
                    totalCount = params.recordsTotal
                    // Running offset for the next page. After pages of 20, 20 and 7 rows it is 47,
                    // which the next request sends.
                    loadedCount += params.data.size
                    view?.showFeedbacks(
                        list = params.data,
                        append = append
                    )
                })
            }
        )
    }

    override fun createScrollListener(llm: LinearLayoutManager): EndlessScrollListener {
        return object : EndlessScrollListener(llm) {
            /**
             * Zero until the first response arrives.
             */
            override fun getTotalItemCount() = totalCount

            override fun canLoadMore() = canLoadMore

            override fun loadMore() {
                loadFeedbacks(true)
            }
        }
    }

    private val loader = GetFeedbackListInteractor()
    private var canLoadMore = true
    private var totalCount = 0
    private var loadedCount = 0
    private var resets = 0

}

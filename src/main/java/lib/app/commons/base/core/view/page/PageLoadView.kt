package lib.app.commons.base.core.view.page

/** The states a paged list screen shows. */
interface PageLoadView {
    fun loadMoreEnd()

    fun loadMoreFail()

    fun showErrorView(msg: String?)

    fun showLoadingView()

    fun showNoDataView()
}

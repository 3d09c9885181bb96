package acceptance

/**
 * The act screen's presenter: the one instance per process.
 */
object AcceptanceActFactory {
    fun createPresenter(): AcceptanceActPresenter = AcceptanceActPresenter.instance
}

package app.incident

/** The incident form; everything else it shows comes from the presenter's live data. */
interface IncidentView {
    fun showMessage(message: String)
}

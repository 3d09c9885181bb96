package app.ui.recycler

/**
 * A plain text row (view type 18), shown by SimpleListAdapter.
 */
data class SimpleItem(val text: String) : ListItem {
    override fun getType(): Int = 18
}

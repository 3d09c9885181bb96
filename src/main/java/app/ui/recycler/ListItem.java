package app.ui.recycler;

/**
 * A row of a list shown through DelegateListAdapter. getType() is the row's view-type code; the
 * adapter hands the row to the delegate whose layoutRes equals it.
 */
public interface ListItem {
    int getType();
}

/*
 * Display callbacks for the acceptance act screen: loading state, messages, the record header,
 * embedded fragments, and clearing the entered note.
 */
package acceptance;

import androidx.fragment.app.Fragment;

import base.FragmentNavigator;

import java.util.Date;

import app.update.ProgressView;

public interface AcceptanceActView extends FragmentNavigator, ProgressView {
    void showLoading();
    void showMessage( String message);
    void showRecord( long number,  Date date,  String driverFrom,  String driverTo);
    void showFragment( Fragment fragment);
    void clearNote();
}

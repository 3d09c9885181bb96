package acceptance;

import androidx.fragment.app.Fragment;

import base.FragmentNavigator;

import java.util.Date;

import app.update.ProgressView;

/**
 * Combines fragment navigation and progress display with calls for record details and closing.
 */
public interface DetailsView extends FragmentNavigator, ProgressView {
    void showLoading();
    void showTitle( String title);
    void showRecord( long id,  Date time,  String driver,  String vehicle);
    void showFragment( Fragment fragment);
    void close();
}

package base;

import androidx.fragment.app.Fragment;

/**
 * Opens a screen in the navigation container of the implementor.
 */
public interface FragmentNavigator {
    void openFragment(Fragment fragment);
}

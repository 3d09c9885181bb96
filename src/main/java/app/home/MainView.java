package app.home;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ru.ixdavia.lidertrans.data.models.ConfirmModel;

import app.update.ProgressView;

import base.FragmentNavigator;

public interface MainView extends FragmentNavigator, ProgressView {
    void showStartScreen(boolean isFirstLaunch, boolean isFromBack);
    void requestPermissions( String[] permissions);
    /**
     * The listener gets a Boolean. In confirmWithReason it also gets a String.
     */
    void confirm( ConfirmModel model,  Function1<? super Boolean, Unit> listener);
    void confirmWithReason( ConfirmModel model,  Function2<? super Boolean, ? super String, Unit> listener);
    void replaceFragment( Fragment fragment, boolean ignore);
    void askIncidentResolved();
    void showToast( String message);
    void showCallReminder();
    void askForHighAccuracyGps();
    void showLocationSettings();

    // Helpers that fill in the default value (false) of the second argument when its bit is set in the mask.
    final class DefaultImpls {
        /**
         * Only mask bit 2 is checked, and it resets isFromBack to false. isFirstLaunch is always passed
         * through unchanged.
         */
        public static void showStartScreen(MainView view, boolean isFirstLaunch, boolean isFromBack, int mask, Object superCall) {
            // Any non-null superCall throws before the view is called.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showStartScreen");
            } else {
                if ((mask & 2) != 0) {
                    isFromBack = false;
                }

                view.showStartScreen(isFirstLaunch, isFromBack);
            }
        }

        /**
         * Same mask rule as showStartScreen: bit 2 resets ignore to false, and the fragment is always
         * forwarded as given.
         */
        public static void replaceFragment(MainView view, Fragment fragment, boolean ignore, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: replaceFragment");
            } else {
                if ((mask & 2) != 0) {
                    ignore = false;
                }

                view.replaceFragment(fragment, ignore);
            }
        }
    }
}

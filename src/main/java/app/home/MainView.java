package app.home;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ru.ixdavia.lidertrans.data.models.ConfirmModel;

import app.update.ProgressView;

import base.FragmentNavigator;

public interface ConfirmView extends FragmentNavigator, ProgressView {
    void setButtonsEnabled(boolean allowed, boolean checkOut);
    void requestPermissions( String[] permissions);
    /**
     * The listener gets a Boolean. In confirmWithReason it also gets a String.
     */
    void confirm( ConfirmModel model,  Function1<? super Boolean, Unit> listener);
    void confirmWithReason( ConfirmModel model,  Function2<? super Boolean, ? super String, Unit> listener);
    void replaceFragment( Fragment fragment, boolean ignore);
    void showSettings();
    void showToast( String message);
    void showDialog();
    void onReady();
    void onClose();

    // Helpers that fill in the default value (false) of the second argument when its bit is set in the mask.
    final class DefaultImpls {
        /**
         * Only mask bit 2 is checked, and it resets checkOut to false. allowed is always passed
         * through unchanged.
         */
        public static void initView(ConfirmView view, boolean allowed, boolean checkOut, int mask, Object superCall) {
            // Any non-null superCall throws before the view is called.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initView");
            } else {
                if ((mask & 2) != 0) {
                    checkOut = false;
                }

                view.setButtonsEnabled(allowed, checkOut);
            }
        }

        /**
         * Same mask rule as initView: bit 2 resets ignore to false, and the fragment is always
         * forwarded as given.
         */
        public static void replaceFragmentWithIgnoreBlock(ConfirmView view, Fragment fragment, boolean ignore, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: replaceFragmentWithIgnoreBlock");
            } else {
                if ((mask & 2) != 0) {
                    ignore = false;
                }

                view.replaceFragment(fragment, ignore);
            }
        }
    }
}

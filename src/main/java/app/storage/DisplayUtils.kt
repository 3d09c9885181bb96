/*
 * Stateless helpers for the screen size, hiding the soft keyboard, and showing dialogs and
 * fragments through a given FragmentManager. Both replace methods swap the fragment in the
 * container and commit with commitAllowingStateLoss. They therefore do not throw when called after
 * state is saved, but such a change may be lost on restore.
 */
package app.storage

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object DisplayUtils {

    fun getDisplaySize(context: Context): Point {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val size = Point()
        // getSize fills the Point in place with the display width and height in pixels.
        display.getSize(size)
        return size
    }

    /**
     * Скрывает виртуальную клавиатуру принудительно
     *
     * @param activity активити, откуда нужно убрать клавиатуру
     */
    fun hideKeyboard(activity: Activity?) {
        activity?.let {
            val inputService = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Without a focused view there is no window token, so nothing is hidden. A null
            // activity is ignored as well.
            if (it.currentFocus != null) {
                inputService.hideSoftInputFromWindow(it.currentFocus!!.windowToken, 0)
            }
        }
    }

    fun showDialogFragment(pFragmentManager: FragmentManager, pFragment: DialogFragment, tag: String?) {
        pFragment.show(pFragmentManager, tag)
    }

    /**
     * Differs from replaceFragment only by the extra addToBackStack(tag) call, which gets the same tag.
     */
    fun replaceFragmentWithBackStack(pFragmentManager: FragmentManager, containerId: Int, pFragment: Fragment, tag: String?) {
        val fragmentTransaction = pFragmentManager.beginTransaction()
        fragmentTransaction.replace(containerId, pFragment, tag).addToBackStack(tag).commitAllowingStateLoss()
    }

    fun replaceFragment(pFragmentManager: FragmentManager, containerId: Int, pFragment: Fragment, tag: String?) {
        val fragmentTransaction = pFragmentManager.beginTransaction()
        // No back stack entry is added, so pressing Back does not bring the replaced fragment
        // back.
        fragmentTransaction.replace(containerId, pFragment, tag).commitAllowingStateLoss()
    }
}

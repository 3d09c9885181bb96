/*
 * Shows a full-screen prompt to update the app with its action bar hidden. Cancel opens the
 * technical support dialog. Update tries the store's market: link, then the web store page, and if
 * neither can be handled it shows an alert. When a store screen does open, the app's task is
 * finished so the user is left in the store. Views are cached through getCachedView in the same
 * way as on other screens and released in onDestroyView.
 */
package app.update

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import app.core.AppHelper
import app.ids.ViewIds
import app.storage.LocationDialogs
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.presentation.root.MainActivity

class UpdateAppFragment : Fragment() {
    val viewCache = mutableMapOf<Int, View>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.update_app, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        // The cast throws if the fragment is hosted by any activity other than MainActivity.
        val mainActivity = activity as MainActivity
        val actionBar = mainActivity.supportActionBar
        if (actionBar != null) {
            actionBar.hide()
        }

        (getCachedView(ViewIds.update_app_cancel_button) as AppCompatButton).setOnClickListener { onCancelClick(it) }

        (getCachedView(ViewIds.update_app_update_button) as AppCompatButton).setOnClickListener { onUpdateClick(it) }
    }

    /**
     * Stores only non-null lookups, so a missing view is searched for again on the next call.
     */
    fun getCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }

    private fun onCancelClick(view: View) {
        AppHelper.showTechnicalSupportDialog(requireActivity())
    }

    private fun onUpdateClick(view: View) {
        openStore()
    }

    /**
     * Both guards return before requireActivity or requireContext could throw on a detached
     * fragment.
     */
    private fun openStore() {
        if (activity == null) {
            return
        }
        if (context == null) {
            return
        }
        // Builds a market: link for this app's own package name, which only a store app can
        // resolve.
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=${requireActivity().packageName}")
        )
        // A null result means no installed app handles the link, so the web URL is tried instead.
        if (intent.resolveActivity(requireActivity().packageManager) == null) {
            val fallbackIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=${requireActivity().packageName}")
            )
            if (fallbackIntent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(fallbackIntent)
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, so the app does not stay on the update prompt.
                ActivityCompat.finishAffinity(requireActivity())
            } else {
                // When neither link resolves, the app stays open and only the alert is shown.
                LocationDialogs.showAlertDialog(requireContext(), this.getString(R.string.no_update_apps))
            }
        } else {
            startActivity(intent)
            ActivityCompat.finishAffinity(requireActivity())
        }
    }
}

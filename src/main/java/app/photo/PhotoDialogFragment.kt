/*
 * Shows one server photo full screen in a zoomable image view. The file name comes from the url
 * property; onViewCreated builds a download address from the api_url string resource and loads it
 * through Glide with a request carrying a cookie, showing a camera icon until the image arrives.
 */
package app.photo

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.core.AppHelper
import app.core.GlideAccess
import app.ids.ViewIds
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.utils.TouchImageView

class PhotoDialogFragment : DialogFragment() {
    /**
     * Must be assigned before the view is created. It is kept in the arguments, so a re-created
     * dialog has it too.
     */
    var url: String
        get() = requireArguments().getString("url")!!
        set(value) { arguments = Bundle().apply { putString("url", value) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return inflater.inflate(R.layout.full_screen_photo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val api = requireContext().getString(R.string.api_url)
        // The name is percent-encoded into the query, so a name like a b.jpg is sent as a%20b.jpg.
        val url = "https://$api/api/file/download?filename=${Uri.encode(this.url)}"

        GlideAccess.getGlide(requireContext())
            .load(AppHelper.newRequestWithCookie(url))
            .placeholder(R.drawable.ic_camera)
            .into(view.findViewById<TouchImageView>(ViewIds.photoView))
    }
}

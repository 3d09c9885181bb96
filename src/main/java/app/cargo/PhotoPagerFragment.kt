/*
 * Shows a list of images in a full-screen black dialog with a swipeable pager and a close button.
 * The list is serialised to JSON into the arguments at construction and parsed back whenever the
 * images property is read, so a dialog that the system re-creates from its arguments gets the same
 * photos. The pager adapter is attached in onViewCreated. The close listener is set in onStart and
 * cleared in onStop.
 */
package app.cargo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import app.ids.ViewIds
import com.google.gson.Gson
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.DtoImage

/**
 * images arrives through the constructor and is kept in the arguments Bundle (as JSON), so the
 * system can re-create the dialog with its photos.
 */
class PhotoPagerFragment() : DialogFragment() {
    constructor(images: List<DtoImage>) : this() {
        arguments = Bundle().apply { putString("images", Gson().toJson(images)) }
    }

    /**
     * Parses into an array because a generic List type is erased at runtime; each read parses the
     * JSON again and returns a new list.
     */
    private val images: List<DtoImage>
        get() = Gson().fromJson(requireArguments().getString("images"), Array<DtoImage>::class.java).toList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // It is applied here because the style must be set before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.black);
        return inflater.inflate(R.layout.photo_pager, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<AppCompatImageView>(ViewIds.closeButton).setOnClickListener {
            dismiss()
        }
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<AppCompatImageView>(ViewIds.closeButton).setOnClickListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ViewPager>(ViewIds.pager).adapter = ImagePagerAdapter(requireContext(), images)
    }

}

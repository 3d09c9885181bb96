/*
 * Inflates a static learning layout and, once the view exists, sets the activity's toolbar title;
 * it keeps no state of its own.
 */
package learning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import app.ids.ViewIds
import ru.ixdavia.lidertrans.R

/**
 * The learning section, opened from the menu under its title.
 */
class LearningFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.learning, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title view belongs to the activity, not this layout; if it is absent, the ?. call
        // skips the update.
        requireActivity().findViewById<AppCompatTextView>(ViewIds.toolbarTitle)?.text = getString(R.string.learning)
    }
}

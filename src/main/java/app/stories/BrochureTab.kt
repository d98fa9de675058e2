package app.stories

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * The full-screen tab a story opens in over the shelf, titled with the story's [ARG_TITLE]. A tap
 * closes it.
 */
class BrochureTab : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = requireArguments().getString(ARG_TITLE)
            gravity = Gravity.CENTER
            setOnClickListener { parentFragmentManager.popBackStack() }
        }

    companion object {
        private const val ARG_TITLE = "title"
        private const val TAG = "StoriesFragment"

        /** The class name, as fragment lifecycle callbacks compare it. */
        val name: String = BrochureTab::class.java.name

        /** A transaction that adds the story tab [title] on top of the screen; the caller commits it. */
        fun open(title: String, fragmentManager: FragmentManager): FragmentTransaction =
            fragmentManager.beginTransaction()
                .add(android.R.id.content, BrochureTab().apply { arguments = bundleOf(ARG_TITLE to title) }, TAG)
                .addToBackStack(TAG)
    }
}

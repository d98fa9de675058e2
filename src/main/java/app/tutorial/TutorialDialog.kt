/*
 * Builds a tutorial dialog from code: a picture, a title, a text and a button that dismisses it.
 * create stores the tutorial type and the fallback flag in the arguments, and onCreateView reads
 * them back. When a hint animation applies, it starts in onCreateView and is cancelled in
 * onDestroyView. The companion's show checks and records through the TutorialHost whether the
 * tutorial was seen, and then leaves the actual display to its callback.
 */
package app.tutorial

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.tutorial.host.TutorialHost
import com.taltatia.kaufda.R

/**
 * Shows one viewer tutorial: its picture, title, text and a "got it" button. Unless it falls back
 * to the still picture, the picture moves in the direction of the gesture it teaches.
 */
class TutorialDialog : DialogFragment() {

    private var hintAnimator: ValueAnimator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // The argument is present only for dialogs made by create; without it, the !! throws, and
        // an unknown name makes valueOf throw.
        val type = TutorialType.valueOf(requireArguments().getString(ARG_TYPE)!!)
        // Converts 24 dp to pixels, for example 48 px at a density of 2.0.
        val padding = (24 * resources.displayMetrics.density).toInt()
        val image = ImageView(context).apply { setImageResource(type.image) }
        // Animates only when the caller did not ask for the still picture and the type has a
        // nonzero hint direction.
        if (!requireArguments().getBoolean(ARG_FALLBACK_TO_IMAGE) && (type.hintDx != 0f || type.hintDy != 0f)) {
            val distance = HINT_DISTANCE_DP * resources.displayMetrics.density
            // When both directions are nonzero, the X axis wins and the Y part is still added into
            // the distance below.
            val property = if (type.hintDx != 0f) View.TRANSLATION_X else View.TRANSLATION_Y
            // The end offset is the distance times the sum of the two directions, for example 24
            // dp at density 3 with hintDx -1 and hintDy 0 gives a move from 0 to -72 px along X.
            hintAnimator = ObjectAnimator.ofFloat(image, property, 0f, distance * (type.hintDx + type.hintDy)).apply {
                duration = HINT_DURATION_MS
                // Moves out and back for 700 ms each way, endlessly, until onDestroyView cancels
                // it.
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(image)
            addView(TextView(context).apply { setText(type.title); textSize = 20f; gravity = Gravity.CENTER })
            addView(TextView(context).apply { setText(type.text); gravity = Gravity.CENTER })
            addView(Button(context).apply { setText(R.string.tutorial_got_it); setOnClickListener { dismiss() } })
        }
    }

    override fun onDestroyView() {
        // Stops the endless animator together with the view, so that it stops moving an image that
        // is no longer shown.
        hintAnimator?.cancel()
        hintAnimator = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_TYPE = "tutorialType"
        private const val ARG_FALLBACK_TO_IMAGE = "fallbackToImage"
        private const val HINT_DISTANCE_DP = 24f
        private const val HINT_DURATION_MS = 700L

        fun create(type: TutorialType, fallbackToImage: Boolean): TutorialDialog =
            TutorialDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TYPE, type.name)
                    putBoolean(ARG_FALLBACK_TO_IMAGE, fallbackToImage)
                }
            }

        /**
         * Shows [type] once: a tutorial the user has seen is skipped. [show] is told whether to
         * skip the still picture, which it does when the device plays animations.
         */
        fun show(activity: FragmentActivity, host: TutorialHost, type: TutorialType, show: (skipImageTutorial: Boolean) -> Unit) {
            // A finishing activity or an already seen tutorial does nothing, and in that case the
            // tutorial is not marked as seen either.
            if (activity.isFinishing || host.isSeen(type)) return
            // Marked as seen before the callback runs, so it counts as seen even if the callback
            // then shows nothing.
            host.markSeen(type)
            show(host.areAnimationsEnabled())
        }
    }
}

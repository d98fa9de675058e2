/*
 * Builds a bottom sheet around a TourTutorialScreen from two Boolean arguments written by
 * newInstance, stacking an optional welcome TextView above the screen in a vertical LinearLayout.
 * When the screen reports its end, the dialog posts an empty result under TOUR_COMPLETED_REQUEST
 * to the parent fragment manager and then dismisses itself. onDestroyView detaches the page
 * callback and drops the screen reference, so the screen is held only while the view exists.
 */
package tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.taltatia.feature.tour.tutorialscreen.TourTutorialScreen
import com.taltatia.kaufda.R
import screen.FragmentScreen

/**
 * The feature tour in a bottom sheet: the three tour pages, with a welcome line above them when
 * asked for. The last page's button closes the sheet and reports the tour as completed.
 */
class TourTutorialDialogs : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; it is null outside that span.
     */
    private var screen: TourTutorialScreen? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // requireArguments throws when no arguments are set, so instances should come from
        // newInstance.
        val args = requireArguments()
        val tourScreen = TourTutorialScreen(context).apply {
            // A missing ARG_FALLBACK_TO_IMAGE reads as false.
            setupScreens(this@TourTutorialDialogs, args.getBoolean(ARG_FALLBACK_TO_IMAGE), FragmentScreen.ScreenType.REGULAR)
            // The empty Bundle carries no data: its arrival alone signals completion to a listener
            // on the parent fragment manager.
            endReachedListener = {
                parentFragmentManager.setFragmentResult(TOUR_COMPLETED_REQUEST, Bundle())
                dismiss()
            }
        }
        screen = tourScreen
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            if (args.getBoolean(ARG_SHOW_WELCOME)) {
                // 16 dp in pixels, e.g. 32 px at density 2.0; the bottom padding stays 0 so the
                // text sits right above the tour.
                val padding = (16 * resources.displayMetrics.density).toInt()
                addView(TextView(context).apply {
                    setText(R.string.tour_tooltip_message)
                    textSize = 20f
                    setPadding(padding, padding, padding, 0)
                })
            }
            addView(tourScreen)
        }
    }

    /**
     * The callback is removed and the reference cleared before super, so the fragment does not
     * keep the destroyed screen.
     */
    override fun onDestroyView() {
        screen?.removePageCallback()
        screen = null
        super.onDestroyView()
    }

    companion object factory {
        private const val ARG_FALLBACK_TO_IMAGE = "fallbackToImage"
        private const val ARG_SHOW_WELCOME = "shouldShowWelcomeScreen"
        /**
         * Public so callers can listen for this key; the argument keys stay private, so only
         * newInstance writes them.
         */
        const val TOUR_COMPLETED_REQUEST = "wasTourCompletedRequest"

        fun newInstance(fallbackToImage: Boolean, shouldShowWelcomeScreen: Boolean): TourTutorialDialogs =
            TourTutorialDialogs().apply {
                arguments = bundleOf(
                    ARG_FALLBACK_TO_IMAGE to fallbackToImage,
                    ARG_SHOW_WELCOME to shouldShowWelcomeScreen,
                )
            }
    }
}

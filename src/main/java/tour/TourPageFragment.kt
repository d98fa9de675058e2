/*
 * Builds one feature-tour page in code from the fragment's arguments, which create writes. The
 * page found there supplies the optional section icon, the title and the text, laid out in a
 * centred vertical LinearLayout. screenData comes from the same page, so tracking and content
 * match.
 */
package tour

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import screen.FragmentScreen
import screen.ScreenData

/**
 * One page of the feature tour ([TourPages.pageFor]): the feature's title and text, and with
 * [ARG_FALLBACK_IMAGE] the static icon of its section above them.
 */
class TourPageFragment : Fragment(), FragmentScreen {

    /**
     * Lazy, so the arguments are read on first use. requireArguments throws if create was not
     * used. A missing position reads as 0, and a missing screen type falls back to REGULAR.
     */
    private val page: TourPages by lazy {
        val args = requireArguments()
        TourPages.pageFor(
            args.getInt(ARG_POSITION),
            FragmentScreen.ScreenType.valueOf(args.getString(ARG_SCREEN_TYPE) ?: FragmentScreen.ScreenType.REGULAR.name),
        )
    }

    override val screenData: ScreenData
        get() = page.screenData

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val context = requireContext()
        // Converts dp to pixels: 24 dp at density 2.0 gives 48 px; toInt truncates.
        val padding = (PADDING_DP * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            if (requireArguments().getBoolean(ARG_FALLBACK_IMAGE)) {
                // The views are added top to bottom, so the icon sits above the title.
                addView(ImageView(context).apply { setImageResource(page.screenModel.section.iconRes) })
            }
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = TITLE_SIZE_SP
                setText(page.screenModel.title)
            })
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                setText(page.screenModel.text)
            })
        }
    }

    companion object {
        private const val ARG_POSITION = "tour_page_position"
        private const val ARG_FALLBACK_IMAGE = "tour_page_fallback_image"
        /**
         * The enum is stored by its name and read back with valueOf.
         */
        private const val ARG_SCREEN_TYPE = "tour_page_screen_type"
        private const val PADDING_DP = 24
        private const val TITLE_SIZE_SP = 24f

        /**
         * Fills the arguments that the page lookup and the fallback-image check read.
         */
        fun create(position: Int, fallbackImage: Boolean, screenType: FragmentScreen.ScreenType): TourPageFragment =
            TourPageFragment().apply {
                arguments = bundleOf(
                    ARG_POSITION to position,
                    ARG_FALLBACK_IMAGE to fallbackImage,
                    ARG_SCREEN_TYPE to screenType.name,
                )
            }
    }
}

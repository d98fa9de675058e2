package app.base

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import app.stories.DeeplinkHandler
import com.taltatia.navigation.LaunchParams
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.NavigationGraph
import org.koin.android.ext.android.get
import com.taltatia.navigation.ParsedURL as ParsedUrl
import java.lang.ref.WeakReference

/**
 * Base of the app's fragments. The hosting activity hands each new navigation destination to its
 * added fragments through [onNewDestination]; a fragment that is a [DeeplinkHandler] receives it
 * in [DeeplinkHandler.onParsedUrl].
 */
abstract class BaseFragment : Fragment() {

    open fun onNewDestination(parsedURL: ParsedUrl, launchParams: LaunchParams?) {
        (this as? DeeplinkHandler)?.onParsedUrl(parsedURL, launchParams)
    }

    /** The params this fragment's screen was opened with (kept in its arguments). */
    fun launchParams(): FragmentLaunchParams = FragmentLaunchParams(arguments)

    /** The image that the next screen opened from this fragment takes over in its transition. */
    val imageTransition: ImageTransition = ImageTransition()

    /** Same as [imageTransition]. */
    fun imageHelper(): ImageTransition = imageTransition

    /** Opens screens from this fragment's activity. */
    fun navigationController(): NavigationController = NavigationController(requireActivity(), get<NavigationGraph>())

    /** Opens screens from this fragment's activity; made on first use. */
    val navigator: NavigationController by lazy { navigationController() }

    class FragmentLaunchParams(private val arguments: Bundle?) {
        fun params(): LaunchParams? = arguments?.let {
            BundleCompat.getParcelable(it, NavigationController.EXTRA_LAUNCH_PARAMS, LaunchParams::class.java)
        }
    }

    /** Remembers the image view a shared-element transition starts from. */
    class ImageTransition {
        private var sharedImage: WeakReference<View>? = null

        fun setSharedImage(view: View) {
            sharedImage = WeakReference(view)
        }

        fun sharedImage(): View? = sharedImage?.get()

        /** Forgets the previous image; [view] is now the one the next transition starts from. */
        fun reset(view: View) = setSharedImage(view)
    }
}

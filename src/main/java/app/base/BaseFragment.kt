package app.base

import androidx.fragment.app.Fragment
import app.stories.DeeplinkHandler
import com.taltatia.navigation.LaunchParams
import com.taltatia.navigation.ParsedURL as ParsedUrl

/**
 * Base of the app's fragments. The hosting activity hands each new navigation destination to its
 * added fragments through [onNewDestination]; a fragment that is a [DeeplinkHandler] receives it
 * in [DeeplinkHandler.onParsedUrl].
 */
abstract class BaseFragment : Fragment() {

    open fun onNewDestination(parsedURL: ParsedUrl, launchParams: LaunchParams?) {
        (this as? DeeplinkHandler)?.onParsedUrl(parsedURL, launchParams)
    }
}

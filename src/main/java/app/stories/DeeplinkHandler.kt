package app.stories

import com.taltatia.navigation.LaunchParams
import com.taltatia.navigation.ParsedURL as ParsedUrl

/**
 * A screen that handles deeplinks opened while it is shown: the parsed link and its launch
 * parameters, if any.
 */
interface DeeplinkHandler {
    fun onParsedUrl(parsedURL: ParsedUrl, launchParams: LaunchParams?)
}

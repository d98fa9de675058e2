/*
 * Resolves the request URL through the DeepLinkResolver, then folds the result into whether a link
 * was opened. One branch opens the link and uses openLink's result, and the other yields false.
 */
package app.seo

import app.deeplink2.DeepLinkResolver
import com.taltatia.navigation.DeeplinkNavigation
import com.taltatia.navigation.DeeplinkRequest
import com.taltatia.navigation.openLink

class SeoDeeplinkHandler(
    private val getDeeplinkForSeoLinkUseCase: DeepLinkResolver,
    private val fallbackAction: suspend (DeeplinkRequest) -> Unit,
) : DeeplinkNavigation.BaseDeeplinkHandler(mainAction = { deeplinkRequest ->
    val resolutionResult = getDeeplinkForSeoLinkUseCase.resolveLink(deeplinkRequest.uri.url)

    val linkOpened = resolutionResult.fold(
        { link ->
            deeplinkRequest.activity.openLink(link)
        },
        { false },
    )

    if (!linkOpened) {
        // Runs when resolution failed or the activity did not open the resolved link.
        fallbackAction(deeplinkRequest)
    }
})

package app.brochure

import com.taltatia.navigation.LaunchParams
import com.taltatia.navigation.ParsedURL
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Opens a web page in the in-app web view (WebActivity): one of the app's own pages
 * ([WebPageType.About], [WebPageType.PrivacyPolicy], [WebPageType.TermsAndConditions]) or the page
 * at [link] with [title]. For the terms page, [link] is the anchor on that page
 * ("#ranking-criteria").
 */
@Parcelize
class LinkoutDestination(
    val webPageType: WebPageType,
    val link: String? = null,
    val title: String? = null,
) : LaunchParams() {

    @IgnoredOnParcel
    val pageType: WebPageType
        get() = webPageType

    /** The anchor on the app's own page. */
    @IgnoredOnParcel
    val anchor: String?
        get() = link

    /** The address of the page to show ("" when the page type names it). */
    @IgnoredOnParcel
    override val url: String
        get() = link.orEmpty()

    override fun path(): String = buildPath(
        featurePath = "$FEATURE_PATH/${webPageType.name}",
        params = listOfNotNull(link?.let { "link" to it }, title?.let { "title" to it }).toMap(),
    )

    enum class WebPageType {
        About,
        PrivacyPolicy,
        TermsAndConditions,
        Deeplink,
        Linkout,
    }

    companion object {
        const val FEATURE_PATH = "linkout"

        /** The params of a "linkout/<type>?link=...&title=..." route url. */
        fun fromUrl(parsedUrl: ParsedURL): LinkoutDestination = LinkoutDestination(
            webPageType = WebPageType.valueOf(parsedUrl.pathSegments[1]),
            link = parsedUrl.query["link"],
            title = parsedUrl.query["title"],
        )
    }
}

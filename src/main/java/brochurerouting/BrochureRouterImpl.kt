package brochurerouting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.brochure6.GetBrochureUseCase
import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.jalvilio.BrochureRouter
import app.jalvilio.BrochureView
import app.tracking3.ApiUrlMatcher
import app.tracking3.BrochureUrlBuilder
import app.tracking5.JalviLioLoaded
import brochure.JalviLioModifiedParams
import brochure.ShelfSortingHelper
import favorites.usecase.IsBrochureAcknowledgedUseCase
import favorites.usecase.MarkBrochureAcknowledgedUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tracking.TrackingEventNotifier

/**
 * Drives the dynamic brochure viewer: builds the brochure's page URL from the viewer arguments and
 * hands it to the [BrochureView], marks the brochure as seen, and sends the links that leave the
 * brochure to other apps.
 */
internal class BrochureRouterImpl(
    private val brochureUrlBuilder: BrochureUrlBuilder,
    private val apiUrlMatcher: ApiUrlMatcher,
    private val markBrochureAcknowledgedUseCase: MarkBrochureAcknowledgedUseCase,
    private val isBrochureAcknowledgedUseCase: IsBrochureAcknowledgedUseCase,
    private val getBrochureUseCase: GetBrochureUseCase,
    private val shelfSortingHelper: ShelfSortingHelper,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val useCaseScope: CoroutineScope,
) : BrochureRouter {

    private var view: BrochureView? = null
    private var brochureId: String = ""
    private var publisherId: String = ""
    private var pageType: String? = null

    // Whether the brochure had been seen before this opening; null until that is known.
    private var acknowledged: Boolean? = null
    private var job: Job? = null

    override fun openBrochure(view: BrochureView, brochureId: String, publisherId: String, pageType: String?) {
        this.view = view
        this.brochureId = brochureId
        this.publisherId = publisherId
        this.pageType = pageType
        acknowledged = null
        job?.cancel()
        job = useCaseScope.launch {
            // Read before marking, so the answer is about the time before this opening.
            acknowledged = isBrochureAcknowledgedUseCase(brochureId)
            markBrochureAcknowledgedUseCase(brochureId)
        }
    }

    /** Cancels the work of the current opening; the view stays attached. */
    override fun close() {
        job?.cancel()
    }

    /**
     * Links to the content API and the page itself load in the viewer. Other schemes, and web
     * links to another host than the page's, open in another app.
     */
    override fun shouldOverrideUrl(url: String, currentUrl: String?): Boolean {
        if (apiUrlMatcher.isApiUrl(url) || url == currentUrl) return false
        val uri = Uri.parse(url)
        val isWebLink = uri.scheme == "http" || uri.scheme == "https"
        val currentHost = currentUrl?.let { Uri.parse(it).host }
        if (isWebLink && (currentHost == null || uri.host == currentHost)) return false
        val target = view ?: return false
        target.launchIntent(Intent(Intent.ACTION_VIEW, uri))
        return true
    }

    /** The viewer is gone: the view is dropped and no more work is done for it. */
    override fun onBack() {
        job?.cancel()
        view = null
    }

    /**
     * Loads the brochure with the viewer [arguments]; [deeplinkParams], the query of the deeplink
     * the brochure was opened with, is added to the page URL.
     */
    override suspend fun handleDeeplink(arguments: Bundle, deeplinkParams: String?) {
        val location = shelfSortingHelper.location()
        val params = JalviLioModifiedParams(
            page = if (arguments.containsKey("page")) arguments.getInt("page") else null,
            brochureId = BrochureId(brochureId),
            publisherId = PublisherId(publisherId),
            pageType = pageType,
            lat = if (arguments.containsKey("latitude")) arguments.getDouble("latitude") else location.lat,
            lng = if (arguments.containsKey("longitude")) arguments.getDouble("longitude") else location.lng,
            offerId = arguments.getString("offerId"),
            searchId = arguments.getString("searchId"),
            placement = arguments.getString("source_placement")?.let { Placement(it) } ?: Placement.defaultPlacement(),
            format = arguments.getString("source_ad_format")
                ?.let { name -> AdFormat.entries.firstOrNull { it.name == name } }
                ?: AdFormat.BrochureCardCover,
            brochureBadge = null,
        )
        val url = Uri.parse(
            brochureUrlBuilder.buildUrl(params, arguments.getString("source_feature"), arguments.getString("source_element"))
        ).buildUpon()
            .appendQueryParameter("sorting", shelfSortingHelper.sorting().name.lowercase())
            .build()
            .toString()
        val extra = deeplinkParams.orEmpty().trimStart('?', '&')
        view?.loadUrl(if (extra.isEmpty()) url else "$url&$extra")
        trackLoaded(arguments.getString("source_element").orEmpty())
    }

    override fun isBrochureLoaded(): Boolean? = acknowledged

    /** Tracks the loaded brochure; a missing publisher is looked up with the brochure first. */
    private fun trackLoaded(source: String) {
        val event = JalviLioLoaded(BrochureId(brochureId), source, PublisherId(publisherId))
        useCaseScope.launch {
            if (publisherId.isEmpty()) {
                getBrochureUseCase(brochureId).onSuccess { event.publisherId = it.publisher.id }
            }
            trackingEventNotifier.track(event)
        }
    }
}

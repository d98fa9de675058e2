package app.shelf

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.brochure.BrochureSource
import app.brochure.QuameBexParams
import app.brochure.dto.SimilarBrochureContentDto
import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.BrochureImage.ScalableImage
import app.brochure7.ContentModel
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.brochure7.SourceType
import app.analytics.ClickSource
import app.blog.BlogNavigator
import app.brochure7.OfferId
import app.carousel.CarouselBrochureItem
import app.carousel.CarouselOfferItem
import app.events.SingleLiveEvent
import app.offers.OffersRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flow
import shoppinglist.events.OfferSource
import app.offer.dto.toBadge
import app.sorting.SearchRequest
import app.state.ShelfState
import app.story.FeedEvent
import app.story.ShelfItem
import app.story.toBrochureList
import app.story.toProductList
import app.story.toSavingsList
import app.story.toStoryList
import app.story.toTopicShelf
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import feature.FeatureName
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import location.GetUserLocationUseCase
import location.UserLocationChangeUseCase
import logging.Logger
import qa.HomeTabs
import settings.AppSettings
import shelf.GetShelfSortingUseCase
import shelf.ShelfRepository
import stories.StoryRepository
import tracking.ExternalTracking
import java.time.ZonedDateTime
import java.util.Locale
import shelfparams.ShelfRequest as ShelfParams

/**
 * Loads the home shelf for the user's location and sort order, turns its shelves into
 * [ShelfItem]s and answers the taps on them.
 */
class ShelfViewModel(
    private val shelfRepository: ShelfRepository,
    private val getUserLocationUseCase: GetUserLocationUseCase,
    private val getShelfSortingUseCase: GetShelfSortingUseCase,
    private val appSettings: AppSettings,
    private val storyRepository: StoryRepository,
    private val navigationController: NavigationController,
    private val offersRepository: OffersRepository,
    private val blogNavigator: BlogNavigator,
    userLocationChangeUseCase: UserLocationChangeUseCase,
    homeTabs: HomeTabs,
) : ViewModel() {

    private val _state = MutableLiveData<ShelfState?>()
    val state: LiveData<ShelfState?> = _state

    private val _events = SingleLiveEvent<FeedEvent?>()
    val events: LiveData<FeedEvent?> = _events

    private val _tourVisible = MutableLiveData<Boolean?>()
    val tourVisible: LiveData<Boolean?> = _tourVisible

    private var loadJob: Job? = null

    init {
        // A new location of the user loads the shelf for it
        viewModelScope.launch { userLocationChangeUseCase().drop(1).collect { refresh(false) } }
        // The sort order a shelf deeplink asked for is stored as the sort buttons store it, once
        viewModelScope.launch {
            homeTabs.extras().collect { extras ->
                extras.getString(EXTRA_REQUESTED_SORTING)?.let {
                    extras.remove(EXTRA_REQUESTED_SORTING)
                    SearchRequest.values().firstOrNull { sort -> sort.name == it.uppercase() }
                        ?.let { sort -> setFilter(sort, state.value != null) }
                }
            }
        }
    }

    /** The ids of the items the shelf shows now. */
    fun items(): List<String> = (state.value as? ShelfState.Items)?.items.orEmpty().map { it.id }

    /** Loads the shelf unless it is loading or loaded already. */
    fun load() {
        if (loadJob?.isActive == true || state.value is ShelfState.Items) return
        refresh(false)
    }

    /**
     * Loads the shelf again. A pull-to-refresh ([isRefreshing]) keeps the items on screen while
     * loading; otherwise the placeholders are shown first.
     */
    fun refresh(isRefreshing: Boolean) {
        if (!isRefreshing || state.value !is ShelfState.Items) {
            _state.value = ShelfState.Loading
        }
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val result = runCatching {
                val location = getUserLocationUseCase()
                shelfRepository.getShelf(
                    ShelfParams(
                        sorting = getShelfSortingUseCase(),
                        userLocation = location.location,
                        userZipCode = location.zipCode,
                        userState = null,
                    )
                )
            }
            result.onSuccess { contents ->
                _state.value = ShelfState.Items(contents.mapNotNull(::toShelfItem).ifEmpty { listOf(ShelfItem.NoContentItem()) })
                (_state.value as ShelfState.Items).items.filterIsInstance<ShelfItem.TopicShelf>().forEach { launch { loadTopicShelf(it) } }
            }.onFailure { error ->
                if (error is CancellationException) throw error
                Logger.error(error, "Could not load shelf").send()
                _state.value = ShelfState.Error(error)
            }
        }
    }

    /** Fills the topic shelf [placeholder] with its brochures and offers (v5/topicShelf). */
    private suspend fun loadTopicShelf(placeholder: ShelfItem.TopicShelf) {
        runCatching { shelfRepository.getTopicShelf(placeholder.id, getUserLocationUseCase()) }
            .onSuccess { topic ->
                val details = topic.details.copy(externalTracking = placeholder.details.externalTracking)
                replaceItem(topic.copy(details = details)) { it.id == placeholder.id }
            }
            .onFailure {
                if (it is CancellationException) throw it
                Logger.error(it, "Could not load topic shelf ${placeholder.id}").send()
            }
    }

    /** Stores the new sort order and, if [refresh], loads the shelf in it. */
    fun setFilter(sortOrder: SearchRequest, refresh: Boolean) {
        appSettings.shelfPreferences.setSorting(sortOrder)
        if (refresh) refresh(false)
    }

    /** The superbanner came on screen: the tour tooltip is shown once. */
    fun onSuperbannerVisible() {
        if (!appSettings.tooltipPreferences.isShelfTooltipShown()) {
            _tourVisible.value = true
        }
    }

    fun onBrochureImageBound(item: ShelfItem.ShelfBrochureItem, imageUrl: String) {
        previewUrls[item.brochureId] = imageUrl
    }

    fun onShelfImageBound(item: ShelfItem.ShelfBrochureItem, position: Int, imageUrl: String) {
        previewUrls[item.brochureId] = imageUrl
        positions[item.brochureId] = position
    }

    /** Opens the brochure in the viewer, with the preview image that was shown for it. */
    fun onBrochureClicked(item: ShelfItem.ShelfBrochureItem) {
        navigationController.navigate(
            QuameBexParams(
                brochureId = item.brochureId,
                isJalviLio = item.isDynamic,
                pageType = "brochure",
                sourceAdFormat = item.format,
                sourcePlacement = item.placement,
                sourceElement = "shelf",
                sourceFeature = if (item.isPremiumRetailer) FeatureName.PremiumCard.value else "shelf",
                sourcePosition = positions[item.brochureId],
                cameFrom = BrochureSource.Shelf,
                previewUrl = previewUrls[item.brochureId].orEmpty(),
                favoriteType = item.favoriteType,
                badge = item.badge,
                publisherId = item.publisherId,
            ),
            QuameBexParams::class.java,
            null,
            null,
            NavigationAnimation.DEFAULT,
        )
    }

    /** Opens the offer's brochure on the offer's page. */
    fun onPremiumOfferClicked(offer: ShelfItem.ShelfPremiumOfferItem) {
        navigationController.navigate(
            QuameBexParams(
                brochureId = offer.brochureId(),
                isJalviLio = offer.jalviLio(),
                pageType = "offer",
                sourceAdFormat = offer.format(),
                sourcePlacement = offer.placement(),
                sourceElement = "shelf",
                sourceFeature = offer.featureName.value,
                sourcePosition = offer.offerPosition,
                cameFrom = BrochureSource.Shelf,
                previewUrl = "",
                page = offer.offerContext.page,
                offerId = offer.offerContext.offerId,
                publisherId = offer.publisherId(),
            ),
            QuameBexParams::class.java,
            null,
            null,
            NavigationAnimation.DEFAULT,
        )
    }

    fun onTopicClicked(item: ShelfItem.TopicShelf) {
        _events.value = FeedEvent.OpenTopicShelf(item)
    }

    /** Opens the article in the in-app sheet, tracked under [screenName]. */
    fun onBlogClicked(article: ShelfItem.ShelfBlogItem, title: String, screenName: String) {
        _events.value = FeedEvent.OpenBottomSheetWebView(article.id, article.link, title, screenName)
    }

    fun onStoryClicked(story: ShelfItem.StoryItem) {
        _events.value = FeedEvent.OpenStory(story)
    }

    fun onCarouselImageBound(item: CarouselBrochureItem, position: Int, imageUrl: String) {
        previewUrls[BrochureId(item.brochureId)] = imageUrl
        positions[BrochureId(item.brochureId)] = position
    }

    /** Opens the carousel offer's brochure on the offer's page. */
    fun onCarouselItemClicked(item: CarouselOfferItem, position: Int) {
        openCarouselOffer(item, position, "topic_shelf")
    }

    /** The offer's own action: its link if it has one, else its brochure page as for a click. */
    fun onCarouselItemAction(item: CarouselOfferItem, source: ClickSource) {
        val link = item.link
        if (link != null && navigationController.navigate(link)) return
        openCarouselOffer(item, null, source.trackingName)
    }

    private fun openCarouselOffer(item: CarouselOfferItem, position: Int?, element: String) {
        navigationController.navigate(
            QuameBexParams(
                brochureId = BrochureId(item.brochureId),
                isJalviLio = item.isDynamic,
                pageType = "offer",
                sourceAdFormat = AdFormat.OfferCard,
                sourcePlacement = Placement.defaultPlacement(),
                sourceElement = element,
                sourceFeature = FeatureName.TopicShelf.value,
                sourcePosition = position,
                cameFrom = BrochureSource.Shelf,
                previewUrl = previewUrls[BrochureId(item.brochureId)].orEmpty(),
                page = item.page,
                offerId = OfferId(item.offerId),
                publisherId = PublisherId(item.publisherId),
            ),
            QuameBexParams::class.java,
            null,
            null,
            NavigationAnimation.DEFAULT,
        )
    }

    /** Shows the push opt-in card with the switch at [enabled]. */
    fun onPushOptInToggled(enabled: Boolean) {
        replaceItem(ShelfItem.PushOptInItem(enabled)) { it is ShelfItem.PushOptInItem }
    }

    /** Shows the help banner card as turned on or off. */
    fun onHelpBannerToggled(enabled: Boolean) {
        replaceItem(ShelfItem.HelpBannerItem(enabled)) { it is ShelfItem.HelpBannerItem }
    }

    /** Opens the help center article in the in-app sheet. */
    fun onSupportClicked(item: ShelfItem.ShelfSupportItem) {
        _events.value = FeedEvent.OpenBottomSheetWebView(
            item.id, blogNavigator.supportArticleUrl(item.articleId), item.title, "support"
        )
    }

    /** Expands or collapses the order card at [position]. */
    fun onPurchaseAction(item: ShelfItem.PurchaseItem, position: Int, expanded: Boolean) {
        replaceItem(item.copy(expanded = expanded)) { it.id == item.id }
    }

    /** The offers of a premium brochure: the brochure itself first, then its offers once loaded. */
    fun getOffers(item: ShelfItem.ShelfBrochureItem): Flow<List<ShelfItem>> = flow {
        emit(listOf<ShelfItem>(item))
        offersRepository.loadShelfOffers(item.brochureId)
            .onSuccess { offers -> emit(listOf<ShelfItem>(item) + offers.mapIndexed { index, offer -> offer.toPremiumOfferItem(item, index) }) }
            .onFailure { Logger.error(it, "Could not load premium offers of ${item.brochureId}").send() }
    }

    /** The offers of a premium carousel without its brochure. */
    fun getPremiumOffersFlow(item: ShelfItem.ShelfBrochureItem): Flow<List<ShelfItem>> = flow {
        offersRepository.loadShelfOffers(item.brochureId)
            .onSuccess { offers -> emit(offers.mapIndexed { index, offer -> offer.toPremiumOfferItem(item, index) }) }
            .onFailure { Logger.error(it, "Could not load premium offers of ${item.brochureId}").send() }
    }

    /** A premium carousel came to rest at shelf [position]: its position is kept for opening it. */
    fun onScrolled(item: ShelfItem.ShelfBrochureItem, position: Int) {
        positions[item.brochureId] = position
    }

    fun onBrochureImpression(item: ShelfItem.ShelfBrochureItem, position: Int) = onScrolled(item, position)

    /** An offer of a premium panel was tapped: its brochure opens on the offer's page. */
    fun onOfferClicked(offer: ShelfItem.ShelfPremiumOfferItem, offerSource: OfferSource) {
        onPremiumOfferClicked(offer)
    }

    fun onPremiumOfferClick(premiumOffer: ShelfItem.ShelfPremiumOfferItem, offerSource: OfferSource) =
        onOfferClicked(premiumOffer, offerSource)

    private fun app.brochure7.Offer.toPremiumOfferItem(brochure: ShelfItem.ShelfBrochureItem, index: Int) =
        ShelfItem.ShelfPremiumOfferItem(
            offerContext = offerContext,
            brochureId = brochure.brochureId,
            name = name,
            retailerName = publisherName,
            image = imageFromBrochure,
            isFavorite = false,
            discountedPriceRange = lowestPrice,
            regularPriceRange = recommendedPrice,
            predicateField = offerContext.offerId,
            publisherId = publisherId,
            publisherName = publisherName,
            jalviLio = isPartOfJalviLio,
            placement = brochure.placement,
            format = AdFormat.OfferCard,
            featureName = FeatureName.PremiumCard,
            externalTracking = externalTracking,
            offerPosition = index,
            brochureBadge = null,
        )

    /** Replaces the first shown item that [matches] with [item]. */
    private fun replaceItem(item: ShelfItem, matches: (ShelfItem) -> Boolean) {
        val items = (state.value as? ShelfState.Items)?.items ?: return
        val index = items.indexOfFirst(matches)
        if (index < 0) return
        _state.value = ShelfState.Items(items.toMutableList().also { it[index] = item })
    }

    private val previewUrls = mutableMapOf<BrochureId, String>()
    private val positions = mutableMapOf<BrochureId, Int>()

    private fun toShelfItem(content: ContentModel): ShelfItem? = when (content) {
        is ContentModel.TopicShelfSource -> content.toTopicShelf()
        is ContentModel.SavingsSource -> content.toSavingsList(Locale.getDefault(), null, SAVINGS_TEMPLATE)
        // The shelf holds no row for the referral and rate-us tiles, so they are left out.
        is ContentModel.LabelSource -> null
        is ContentModel.ProductSource -> content.toProductList()
        is ContentModel.EmptySource -> null
        is ContentModel.StorySource -> {
            storyRepository.putAll(content.stories)
            content.toStoryList()
        }
        is ContentModel.BrochureSource -> content.toBrochureList(null)
        is ContentModel.StandardBrochure ->
            content.brochure.toShelfBrochureItem(content.externalTracking, content.placement, premium = false)
        is ContentModel.PromotedBrochure -> ShelfItem.ShelfPremiumCarousel(
            content.brochure.toShelfBrochureItem(content.externalTracking, content.placement, premium = true)
        )
    }

    private fun SimilarBrochureContentDto.toShelfBrochureItem(
        externalTracking: ExternalTracking,
        placement: Placement?,
        premium: Boolean,
    ) = ShelfItem.ShelfBrochureItem(
        brochureId = BrochureId(id),
        placement = placement ?: Placement.defaultPlacement(),
        publisherName = publisher.name,
        title = title,
        previewImage = ScalableImage.FACTORY.fromUrl(brochureImage),
        distance = "",
        validity = validUntil.substringBefore('T'),
        validityFrom = epochMillis(validFrom),
        validityUntil = epochMillis(validUntil),
        badge = contentBadges?.toBadge(),
        isDynamic = type == "DYNAMIC",
        format = if (premium) AdFormat.PremiumBrochureCard else AdFormat.BrochureCardCover,
        publisherId = PublisherId(publisher.id),
        featureName = if (premium) FeatureName.PremiumCard else FeatureName.SectorShelf,
        hideValidityText = hideValidityDate,
        externalTracking = externalTracking,
        favoriteType = SourceType.PUBLISHER,
        favoriteValue = publisher.id,
        hideHeader = false,
        closestStore = null,
        pageCount = -1,
        isPremiumRetailer = premium,
        publisherType = publisher.type,
        publisherIcon = ScalableImage.FACTORY.fromUrl(""),
        contentFormatSource = null,
        numberOfColumns = 1,
    )

    private companion object {
        /** The cashback title is the saved amount itself until an A/B title replaces it. */
        const val SAVINGS_TEMPLATE = "%s"
        const val EXTRA_REQUESTED_SORTING = "extraRequestedSorting"
    }
}

/** The instant of an ISO date of the backend in epoch milliseconds, null when it can't be read. */
internal fun epochMillis(isoDate: String): Long? =
    runCatching { ZonedDateTime.parse(isoDate).toInstant().toEpochMilli() }.getOrNull()

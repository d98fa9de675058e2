package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.brochure.BrochureSource
import app.brochure.QuameBexParams
import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.FavoriteItem
import app.brochure7.OfferId
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.brochure7.SourceType
import app.carousel.CarouselBrochureItem
import app.carousel.CarouselOfferItem
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import favorites.usecase.ToggleFavoriteUseCase
import feature.FeatureName
import kotlinx.coroutines.launch
import logging.Logger
import topics.TopicItem

/**
 * The topic shelf screen: opens the brochure of a tapped cover or offer (an offer on its page, or
 * its own link), with the cover image last shown for it as the preview, and toggles the favorite
 * of an offer's publisher.
 */
class TopicShelfViewModel(
    private val navigationController: NavigationController,
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase,
) : ViewModel() {

    private val previewUrls = mutableMapOf<String, String>()

    /** A brochure cover was bound; [imageUrl] is what its view shows (empty while loading). */
    fun onItemBound(item: CarouselBrochureItem, imageUrl: String) {
        if (imageUrl.isNotEmpty() || item.brochureId !in previewUrls) previewUrls[item.brochureId] = imageUrl
    }

    fun onModelShown(model: TopicItem) {
        when (model) {
            is CarouselBrochureItem -> open(BrochureId(model.brochureId), model.isDynamic, "brochure", AdFormat.OfferCard, null, null, null)
            is CarouselOfferItem -> {
                val link = model.link
                if (link != null && navigationController.navigate(link)) return
                open(BrochureId(model.brochureId), model.isDynamic, "offer", AdFormat.OfferCard, model.page, OfferId(model.offerId), PublisherId(model.publisherId))
            }
        }
    }

    /** The favorite button of a card: its publisher becomes a favorite, or stops being one. */
    fun onModelDismissed(model: TopicItem) {
        val offer = model as? CarouselOfferItem ?: return
        val publisher = object : FavoriteItem {
            override val favoriteType = SourceType.PUBLISHER
            override val favoriteValue = offer.publisherId
        }
        viewModelScope.launch {
            toggleFavoriteUseCase(publisher, FeatureName.TopicShelf.value)
                .onFailure { Logger.error(it, "Could not toggle favorite ${offer.publisherId}") }
        }
    }

    private fun open(
        brochureId: BrochureId,
        isDynamic: Boolean,
        pageType: String,
        adFormat: AdFormat,
        page: Int?,
        offerId: OfferId?,
        publisherId: PublisherId?,
    ) {
        navigationController.navigate(
            QuameBexParams(
                brochureId = brochureId,
                isJalviLio = isDynamic,
                pageType = pageType,
                sourceAdFormat = adFormat,
                sourcePlacement = Placement.defaultPlacement(),
                sourceElement = "topic_shelf",
                sourceFeature = FeatureName.TopicShelf.value,
                cameFrom = BrochureSource.Shelf,
                previewUrl = previewUrls[brochureId.value].orEmpty(),
                page = page,
                offerId = offerId,
                publisherId = publisherId,
            ),
            QuameBexParams::class.java,
            null,
            null,
            NavigationAnimation.DEFAULT,
        )
    }
}

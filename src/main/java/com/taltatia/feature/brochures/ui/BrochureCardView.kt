package com.taltatia.feature.brochures.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.brochure7.BrochureId
import app.brochure7.OfferLabel
import brochures.ui.compose.BrochureUnreadIndicatorCompose
import com.taltatia.feature.favorites.ui.FavoriteButtonView
import com.taltatia.images.view.TaltatiaImageView
import com.taltatia.kaufda.R
import content.BrochureContent
import tracking.FavoriteSource

/**
 * A brochure in a grid: its cover with badge, unread mark and favorite button, the brochure's
 * info and, where asked for, the address of its store.
 */
class BrochureCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /** How the card is sized: filling its column, or at a fixed width in a brand carousel. */
    enum class Mode { Normal, BrandCarousel }

    private val density = resources.displayMetrics.density

    val thumbnail: TaltatiaImageView = BrochureThumbnailView(context).apply {
        adjustViewBounds = true
    }
    private val badgeView = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.white))
        setBackgroundColor(ContextCompat.getColor(context, R.color.accent))
        val padding = (4 * density).toInt()
        setPadding(2 * padding, padding, 2 * padding, padding)
        isVisible = false
    }
    private val unreadView = ComposeView(context).apply { isVisible = false }
    private val favoriteButton = FavoriteButtonView(context)
    private val infoView = BrochureInfoView(context)
    private val addressView = TextView(context).apply { isVisible = false }

    private var storeInfoType: BrochureThumbnailState = BrochureThumbnailState.NormalState

    /** The badges the card may show; a brochure's other badges are left out. */
    var allowedBadges: Array<OfferLabel> = OfferLabel.entries.toTypedArray()

    var mode: Mode = Mode.Normal
        set(value) {
            field = value
            thumbnail.layoutParams = thumbnail.layoutParams.apply {
                width = when (value) {
                    Mode.Normal -> FrameLayout.LayoutParams.MATCH_PARENT
                    Mode.BrandCarousel -> (BRAND_CAROUSEL_WIDTH_DP * density).toInt()
                }
            }
        }

    init {
        orientation = VERTICAL
        val cover = FrameLayout(context)
        cover.addView(thumbnail, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        cover.addView(badgeView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        cover.addView(unreadView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        cover.addView(favoriteButton, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(infoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(addressView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setBrochure(brochure: BrochureContent) {
        thumbnail.image = brochure.previewImage
        val badge = brochure.badge?.takeIf { it in allowedBadges }
        badgeView.isVisible = badge != null
        badge?.let { badgeView.setText(it.textRes()) }
        favoriteButton.setFavorable(brochure)
        favoriteButton.setFavorableName(brochure.publisherName)
        infoView.setBrochure(brochure)
        storeInfoType.bindAddress(brochure, addressView)
    }

    fun setStoreInfoType(storeInfoType: BrochureThumbnailState) {
        this.storeInfoType = storeInfoType
        infoView.setStoreInfoType(storeInfoType)
    }

    /** Where the card stands, for the favorite button's tracking. */
    fun setSource(source: FavoriteSource) = favoriteButton.setSource(source)

    /** The id of the list the card stands in (a search id), for the favorite button's tracking. */
    fun setFavoriteSourceId(sourceId: String?) = favoriteButton.setSourceId(sourceId)

    /** Marks the card while the brochure is unread. */
    fun setupUnreadMode(brochureId: BrochureId) {
        unreadView.isVisible = true
        unreadView.setContent { BrochureUnreadIndicatorCompose(brochureId = brochureId) }
    }

    /** Called with the distance view when the distance to the store is clicked. */
    fun setOnLocationClickListener(listener: (View) -> Unit) {
        infoView.setLocationListener { listener(infoView) }
    }

    private fun OfferLabel.textRes(): Int = when (this) {
        OfferLabel.New -> R.string.brochure_badge_new
        OfferLabel.ExpiringSoon -> R.string.brochure_badge_expiring_soon
        OfferLabel.Popular -> R.string.brochure_badge_popular
    }

    private companion object {
        const val BRAND_CAROUSEL_WIDTH_DP = 140
    }
}

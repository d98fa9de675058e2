package com.taltatia.feature.brochures.ui

import android.widget.TextView
import androidx.core.view.isVisible
import content.BrochureContent
import featureswitches.FeatureSwitch
import app.market.Market
import stores.streetAndNumberForFrance
import stores.streetAndNumberForGermany
import tooltips.configureTooltip

internal fun BrochureThumbnailState.bindAddress(
    model: BrochureContent,
    addressView: TextView,
) {
    when (this) {
        is BrochureThumbnailState.NormalState -> addressView.isVisible = false
        is BrochureThumbnailState.WithAddressState -> {
            val store = model.closestStore
            if (store != null) {
                addressView.isVisible = true
                // This when has no else branch, so each Market value needs its own branch here.
                // Example text: "<displayName> • <street and number>".
                val address = when (market) {
                    Market.PrimaryMarket -> "${model.publisherName} • ${store.streetAndNumberForFrance}"
                    Market.SecondaryMarket -> "${model.publisherName} • ${store.streetAndNumberForGermany}"
                }
                // The tooltip is added only while the switch is off; when it is on, the plain
                // address is shown.
                addressView.text = if (!FeatureSwitch.isEnabled()) address.configureTooltip() else address
            } else {
                // No store => no address
                addressView.isVisible = false
            }
        }
    }
}

/**
 * Shows the address of [model]'s closest store in [addressView] as [storeInfoType] says: a text
 * view directly, or the text view inside an address container, which is hidden along with it.
 */
internal fun bindAddress(storeInfoType: BrochureThumbnailState, model: BrochureContent, addressView: android.view.View) {
    val textView = addressView as? TextView
        ?: (addressView as? android.view.ViewGroup)?.let { group ->
            (0 until group.childCount).map(group::getChildAt).filterIsInstance<TextView>().firstOrNull()
        }
        ?: return
    storeInfoType.bindAddress(model, textView)
    if (textView !== addressView) addressView.isVisible = textView.isVisible
}

/** Shows store addresses of brochure cards (see [bindAddress]). */
internal object BrochureAddressBinder {
    fun bindAddress(storeInfoType: BrochureThumbnailState, model: BrochureContent, addressView: android.view.View) =
        com.taltatia.feature.brochures.ui.bindAddress(storeInfoType, model, addressView)
}

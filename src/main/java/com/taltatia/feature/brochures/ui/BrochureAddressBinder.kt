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

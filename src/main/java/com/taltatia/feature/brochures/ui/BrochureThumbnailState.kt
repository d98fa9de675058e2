package com.taltatia.feature.brochures.ui

import app.market.Market

sealed class BrochureThumbnailState {

    data object NormalState : BrochureThumbnailState() {

        override fun toString(): String {
            return "Normal"
        }
    }

    data class WithAddressState(
        val market: Market,
    ) : BrochureThumbnailState() {

        /**
         * Short labels for logs; the market appears through its own toString.
         */
        override fun toString(): String {
            return "WithAddress(market=$market)"
        }
    }
}

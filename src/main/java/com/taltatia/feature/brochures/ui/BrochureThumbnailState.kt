package com.taltatia.feature.brochures.ui

import app.brochure7.GeoLocation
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

    companion object {
        /** Cards without the store address. */
        val Normal: BrochureThumbnailState get() = NormalState

        /**
         * Cards with the address of the closest store, formatted for the market this build serves
         * (the German one, see AppInfoFactory). Without a known location there is no closest
         * store to show, so the cards stay [Normal].
         */
        fun WithAddress(location: GeoLocation?): BrochureThumbnailState =
            if (location == null) NormalState else WithAddressState(Market.SecondaryMarket)
    }
}

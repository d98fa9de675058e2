package cards

import animation.AnimationSelector
import links.LinkProcessor
import marketing.ThirdPartyMarketingTracker
import java.time.Clock

/**
 * Builds the home cards: links go through [linkProcessor], animations come from
 * [animationSelector], and [clock] tells which cards are current.
 */
class CardFactory(
    private val linkProcessor: LinkProcessor,
    private val animationSelector: AnimationSelector,
    private val marketingTracker: ThirdPartyMarketingTracker,
    private val clock: Clock,
)

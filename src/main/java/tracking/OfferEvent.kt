package tracking

import app.brochure7.OfferContext
import com.taltatia.common.event.TrackingEvent

/**
 * Base of the analytics events that concern one offer, located by its [offerContext].
 */
abstract class OfferEvent(@Transient open val offerContext: OfferContext) : TrackingEvent()

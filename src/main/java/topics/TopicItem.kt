package topics

import android.os.Parcelable

/**
 * A card of a topic shelf (a brochure cover or an offer).
 */
interface TopicItem : Parcelable

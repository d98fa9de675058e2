/*
 * Holds an ordered queue of brochure id and page entries, together with the kind of source that
 * produced it, and can be parceled. The removal methods return changed copies and leave the
 * original as it was. The derived properties choose a button text key and a viewer feature from
 * the queue type and from whether any entries remain.
 */
package app.brochure

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NextBrochuresQueue(
    val list: List<BrochureIdAndPage>,
    val type: NextBrochuresQueueType,
) : Parcelable {
    fun hasBrochures() = list.isNotEmpty()

    fun isPush() = type == NextBrochuresQueueType.PushNotification

    fun isFavorites() = type == NextBrochuresQueueType.Favorites

    /**
     * drop(1) on an empty list gives an empty list, so this does not throw.
     */
    fun dropFirst() = copy(list = list.drop(1))

    /**
     * An n larger than the size gives an empty list. A negative n makes drop throw
     * IllegalArgumentException.
     */
    fun dropBrochures(n: Int) = copy(list = list.drop(n))

    /**
     * Throws NoSuchElementException on an empty queue. Check hasBrochures first or use
     * firstBrochureOrNull.
     */
    fun firstBrochure() = list.first()

    fun firstBrochureOrNull() = list.firstOrNull()

    fun lastBrochure() = list.lastOrNull()

    val brochures: List<BrochureIdAndPage>
        get() = list

    val nextButtonKey: String
        get() {
            // An empty queue gives the same key for every type. For example, Favorites with no
            // entries yields you_are_updated_button.
            return if (hasBrochures()) {
                when (type) {
                    NextBrochuresQueueType.Categories, NextBrochuresQueueType.Favorites -> {
                        "next_brochure_button"
                    }

                    NextBrochuresQueueType.PushNotification -> {
                        "next_brochure_button_push"
                    }
                }
            } else {
                "you_are_updated_button"
            }
        }

    val viewerType: feature.FeatureName
        get() {
            // Only push uses its own viewer. Categories and Favorites share QuameBex.
            return when (type) {
                NextBrochuresQueueType.Categories -> feature.FeatureName.QuameBex
                NextBrochuresQueueType.PushNotification -> feature.FeatureName.QuameBexPushNotification
                NextBrochuresQueueType.Favorites -> feature.FeatureName.QuameBex
            }
        }
}

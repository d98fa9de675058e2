package app.favoritefeedback

import app.feedback.FeedbackNotifier
import com.taltatia.kaufda.R

/**
 * Confirms that the favorite [favoriteId] (a retailer or a search term opened from a deeplink) was
 * added.
 */
fun FeedbackNotifier.showFavoriteAddedFeedback(favoriteId: String) {
    show(R.string.favorite_added_feedback)
}

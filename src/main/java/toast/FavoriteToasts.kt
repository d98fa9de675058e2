package toast

import app.feedback.FeedbackNotifier
import com.taltatia.kaufda.R

/**
 * The feedback shown after a favorite was added or removed, naming it when its name is known.
 */
object FavoriteToasts {

    fun added(feedback: FeedbackNotifier, name: String?) {
        if (name.isNullOrBlank()) feedback.show(R.string.favorite_added) else feedback.show(R.string.favorite_added_name, name)
    }

    fun removed(feedback: FeedbackNotifier, name: String?) {
        if (name.isNullOrBlank()) feedback.show(R.string.favorite_removed) else feedback.show(R.string.favorite_removed_name, name)
    }
}

package app.feedback

import com.taltatia.kaufda.R

/**
 * The feedback after an offer was put on or taken off the shopping list.
 */
object ShoppingListFeedback {

    /** [added] true: "Offer added to your shopping list"; false: "<name> was removed from your shopping list". */
    fun show(feedback: FeedbackNotifier, added: Boolean, publisherName: String) {
        if (added) {
            feedback.show(R.string.shopping_list_offer_added)
        } else {
            feedback.show(R.string.shopping_list_offer_removed, publisherName)
        }
    }
}

fun FeedbackNotifier.showShoppingListFeedback(added: Boolean, name: String) =
    ShoppingListFeedback.show(this, added, name)

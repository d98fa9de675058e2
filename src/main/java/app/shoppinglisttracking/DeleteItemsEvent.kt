package app.shoppinglisttracking

import com.taltatia.common.event.TrackingEvent

/** The user left the "delete items" dialog of the shopping list with [action]. */
data class DeleteItemsEvent(val action: CancelAction) : TrackingEvent() {

    enum class CancelAction(val value: String) {
        CANCEL_BUTTON("cancel_button"),
    }
}

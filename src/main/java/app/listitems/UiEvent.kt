package app.listitems

/**
 * Events the UI reacts to; message-carrying events use either raw text or resource IDs.
 */
sealed class UiEvent {

    data class StyledToastEvent(val message: String) : UiEvent()

    // Resource ID for the message
    data class SnackbarResourceEvent(
        val message: Int,
        val action: Int? = null,
        val actionCallback: (() -> Unit)? = null
    ) : UiEvent()

    /**
     * Without an action, the callback has nothing to trigger, so both are normally set together.
     */
    data class SnackbarEvent(
        val message: String,
        val action: String? = null,
        val actionCallback: (() -> Unit)? = null
    ) : UiEvent()

    data object ShowShareTooltip : UiEvent()

    data object NotificationPermissionMessageEvent : UiEvent()

    /** A snackbar with [message] and, if set, the [action] that calls [actionCallback] (such as undo). */
    data class ShowSnackbar(
        val message: String,
        val action: String? = null,
        val actionCallback: (() -> Unit)? = null
    ) : UiEvent()

    /** Ask for the permission to post notifications. */
    data object RequestNotificationPermission : UiEvent()

    /** The hint that entries can remind the user, shown once. */
    data object ShowNotificationHint : UiEvent()
}

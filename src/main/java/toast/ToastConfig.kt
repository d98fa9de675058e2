package toast

/**
 * The texts and icons of the toasts shown when an item is added to or removed from the shopping
 * list, or a clip is saved or removed. The texts are read once, when the config is built.
 */
data class ToastConfig(
    val stringProvider: ToastMessages,
    val checkIcon: Int,
    val errorIcon: Int,
)

data class ToastMessages(
    val addedToList: String,
    val removedFromList: String,
    val clipSaved: String,
    val clipRemoved: String,
    val addingToList: String,
    val removingFromList: String,
    val savingClip: String,
    val removingClip: String,
)

package labels

/**
 * The localized names of the user's actions and of the numbered events and screens
 * ([eventLabels], by event key) that attribution reports.
 */
data class ScreenLabels(
    val data: String,
    val tap: String,
    val longTap: String,
    val doubleTap: String,
    val swipe: String,
    val scroll: String,
    val inputText: String,
    val goBack: String,
    val goHome: String,
    val backup: String,
    val restore: String,
    val eventLabels: Map<Int, String>,
)

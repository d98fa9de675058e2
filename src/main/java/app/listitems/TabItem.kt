package app.listitems

/**
 * A tab above the shopping list: one per section of the list ([index] is the section's
 * filterCategory). [selected] marks the tab whose section is highlighted.
 */
data class TabItem(
    val name: String,
    val index: Int,
    val selected: Boolean = false,
)

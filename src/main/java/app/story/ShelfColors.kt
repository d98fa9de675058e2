package app.story

/** The colors a shelf gives its buttons, as the backend sends them ("#RRGGBB"); blank means the app's own. */
data class ShelfColors(
    val textColor: String,
    val backgroundColor: String,
)

package tooltip

/** The side of the bubble the arrow points out of; TOP puts the bubble below its anchor. */
enum class ArrowOrientation { TOP, BOTTOM, START, END }

/** The side of the text the tooltip icon is drawn on. */
enum class IconGravity { START, END, TOP, BOTTOM }
